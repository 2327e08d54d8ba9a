/*
 * Holds one audio clip's raw sample bytes together with its format description (format type,
 * sample rate, channel count, bits per sample); every field is public and settable, and nothing
 * checks the fields against each other.
 */
package meeting.model;

public class WavData {
    /**
     * The array is kept as given, not copied, and length is stored on its own rather than taken
     * from data.length.
     */
    public byte[] data;
    public int length, formatType, samplesPerSec, numChannels, bitsPerSample;

    public WavData() {
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public int getLength() {
        return length;
    }

    public void setSamplesPerSec(int samplesPerSec) {
        this.samplesPerSec = samplesPerSec;
    }

    public int getSamplesPerSec() {
        return samplesPerSec;
    }

    /**
     * Fills all fields at once; the no-argument constructor leaves them at null and zero.
     */
    public WavData(byte[] data, int length, int formatType, int samplesPerSec, int numChannels, int bitsPerSample) {
        this.data = data;
        this.length = length;
        this.formatType = formatType;
        this.samplesPerSec = samplesPerSec;
        this.numChannels = numChannels;
        this.bitsPerSample = bitsPerSample;
    }

    public int getBitsPerSample() {
        return bitsPerSample;
    }

    public void setFormatType(int formatType) {
        this.formatType = formatType;
    }

    public int getFormatType() {
        return formatType;
    }

    public void setNumChannels(int numChannels) {
        this.numChannels = numChannels;
    }

    public int getNumChannels() {
        return numChannels;
    }

    public void setBitsPerSample(int bitsPerSample) {
        this.bitsPerSample = bitsPerSample;
    }
}
