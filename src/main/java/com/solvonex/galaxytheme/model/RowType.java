/*
 * The two values a PictureModel's rowType can hold; parcels carry it by name.
 */
package com.solvonex.galaxytheme.model;

public enum RowType {
    NORMAL, ADS
}
