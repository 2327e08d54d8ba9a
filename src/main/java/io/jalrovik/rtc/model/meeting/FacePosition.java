/*
 * A recognised face in a video cell: its id and its box in ten-thousandths of the cell size.
 */
package io.jalrovik.rtc.model.meeting;

public class FacePosition {
    public int faceId;
    public int left;
    public int top;
    public int right;
    public int bottom;

}
