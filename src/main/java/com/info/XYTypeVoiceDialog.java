/*
 * Integer codes, zero through six, naming the states of a voice dialog.
 */
package com.info;

public @interface XYTypeVoiceDialog {
    int SoundRecord = 0;
    int SoundInfo = 1;
    int Waiting = 2;
    int WaitingCancel = 3;
    int RetrySoundRecord = 4;
    int DeleteSound = 5;
    int UpdateSound = 6;
}
