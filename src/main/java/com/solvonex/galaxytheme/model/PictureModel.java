package com.solvonex.galaxytheme.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One gallery picture: url is the grid thumbnail, picMedium the preview, picOriginal the full
 * image, favCount the gallery's hit count.
 */
public class PictureModel implements Parcelable {
    public String url;
    public String favCount;
    public String pageUrl;
    public String imageID;
    public String picMedium;
    public String picOriginal;
    public RowType rowType;

    /**
     * Reads what writeToParcel writes; an empty parcel gives a model whose fields are all null.
     */
    public PictureModel(Parcel in) {
        url = in.readString();
        favCount = in.readString();
        pageUrl = in.readString();
        imageID = in.readString();
        picMedium = in.readString();
        picOriginal = in.readString();
        String type = in.readString();
        rowType = type == null ? null : RowType.valueOf(type);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(favCount);
        dest.writeString(pageUrl);
        dest.writeString(imageID);
        dest.writeString(picMedium);
        dest.writeString(picOriginal);
        dest.writeString(rowType == null ? null : rowType.name());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PictureModel> CREATOR = new Creator<PictureModel>() {
        @Override
        public PictureModel createFromParcel(Parcel in) {
            return new PictureModel(in);
        }

        @Override
        public PictureModel[] newArray(int size) {
            return new PictureModel[size];
        }
    };
}
