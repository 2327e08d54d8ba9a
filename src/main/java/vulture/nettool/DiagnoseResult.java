/*
 * Models the outcome of a network diagnosis. It holds a client value, a type, and a
 * DiagnoseContent with send and receive quality scores, identifiers, a running time, and two lists
 * of DiagnoseDetail measurements. NNTJniListener fills a DiagnoseResult from the JSON message of
 * an onResult callback. DiagnoseResult itself is a plain holder, while DiagnoseContent and
 * DiagnoseDetail are Parcelables. In each Parcelable, writeToParcel and the Parcel constructor
 * must keep the same field order and types, because a Parcel is read back strictly in sequence.
 */
package vulture.nettool;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class DiagnoseResult {
    public long clientMagic;
    public String type;
    public DiagnoseContent content;

    /**
     * clientMagic arrives as an int and widens to the long field, so this constructor accepts only
     * int-range values.
     */
    public DiagnoseResult(int clientMagic, String type, DiagnoseContent content) {
        this.clientMagic = clientMagic;
        this.type = type;
        this.content = content;
    }

    /**
     * Per-run body of the result: sendResult and recvResult hold one DiagnoseDetail per
     * measurement for each direction.
     */
    public static class DiagnoseContent implements Parcelable {
        public int sendQuality;
        public int recvQuality;
        public long userId;
        public String netId;
        public int endpointId;
        public long runningTime;
        public ArrayList<DiagnoseDetail> sendResult;
        public ArrayList<DiagnoseDetail> recvResult;

        public DiagnoseContent(int sendQuality, int recvQuality, long userId, String netId, int endpointId, long runningTime, ArrayList<DiagnoseDetail> sendResult, ArrayList<DiagnoseDetail> recvResult) {
            this.sendQuality = sendQuality;
            this.recvQuality = recvQuality;
            this.userId = userId;
            this.netId = netId;
            this.endpointId = endpointId;
            this.runningTime = runningTime;
            this.sendResult = sendResult;
            this.recvResult = recvResult;
        }

        @Override
        public String toString() {
            // Prints only the two quality scores and the two lists. ArrayList.toString renders
            // each DiagnoseDetail through its own toString, and a null list prints as null.
            final StringBuilder sb = new StringBuilder("DiagnoseContent{");
            sb.append("sendQuality=").append(sendQuality);
            sb.append(", recvQuality=").append(recvQuality);
            sb.append(", sendResult=").append(sendResult);
            sb.append(", recvResult=").append(recvResult);
            sb.append('}');
            return sb.toString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The layout is int, int, long, string, int, long, typed list, typed list: sendQuality,
         * recvQuality, userId, netId, endpointId, runningTime, sendResult, recvResult. Any new
         * field must go at the same position here and in
         * DiagnoseContent(Parcel).
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.sendQuality);
            dest.writeInt(this.recvQuality);
            dest.writeLong(this.userId);
            dest.writeString(this.netId);
            dest.writeInt(this.endpointId);
            dest.writeLong(this.runningTime);
            dest.writeTypedList(this.sendResult);
            dest.writeTypedList(this.recvResult);
        }

        /**
         * Reads in exactly the write order above. Reading netId before userId, for example, would
         * misalign every field that follows.
         */
        public DiagnoseContent(Parcel in) {
            this.sendQuality = in.readInt();
            this.recvQuality = in.readInt();
            this.userId = in.readLong();
            this.netId = in.readString();
            this.endpointId = in.readInt();
            this.runningTime = in.readLong();
            this.sendResult = in.createTypedArrayList(DiagnoseDetail.CREATOR);
            this.recvResult = in.createTypedArrayList(DiagnoseDetail.CREATOR);
        }

        /**
         * Looked up by name by the Parcel framework; createFromParcel delegates to the Parcel
         * constructor above.
         */
        public static final Parcelable.Creator<DiagnoseContent> CREATOR = new Parcelable.Creator<DiagnoseContent>() {
            @Override
            public DiagnoseContent createFromParcel(Parcel source) {
                return new DiagnoseContent(source);
            }

            @Override
            public DiagnoseContent[] newArray(int size) {
                return new DiagnoseContent[size];
            }
        };

        /**
         * One measurement record, with the fields setBandwidth, bandwidth, lostRate, jitter, rtt,
         * missorder and pktNum.
         */
        public static class DiagnoseDetail implements Parcelable {
            public long setBandwidth;
            public long bandwidth;
            public int lostRate;
            public int jitter;
            public int rtt;
            public int missorder;
            public long pktNum;

            /**
             * Every argument is an int; setBandwidth, bandwidth and pktNum widen into long fields.
             * So this constructor takes only int-range values, while the Parcel path carries full
             * longs.
             */
            public DiagnoseDetail(int setBandwidth, int bandwidth, int lostRate, int jitter, int rtt, int missorder, int pktNum) {
                this.setBandwidth = setBandwidth;
                this.bandwidth = bandwidth;
                this.lostRate = lostRate;
                this.jitter = jitter;
                this.rtt = rtt;
                this.missorder = missorder;
                this.pktNum = pktNum;
            }

            @Override
            public String toString() {
                final StringBuilder sb = new StringBuilder("DiagnoseDetail{");
                sb.append("setBandwidth=").append(setBandwidth);
                sb.append(", bandwidth=").append(bandwidth);
                sb.append(", lostRate=").append(lostRate);
                sb.append(", jitter=").append(jitter);
                sb.append(", rtt=").append(rtt);
                sb.append(", missorder=").append(missorder);
                sb.append(", pktNum=").append(pktNum);
                sb.append('}');
                return sb.toString();
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * The layout is long, long, int, int, int, int, long. DiagnoseDetail(Parcel) reads the
             * same sequence, so a reordering on one side alone corrupts every later value.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeLong(this.setBandwidth);
                dest.writeLong(this.bandwidth);
                dest.writeInt(this.lostRate);
                dest.writeInt(this.jitter);
                dest.writeInt(this.rtt);
                dest.writeInt(this.missorder);
                dest.writeLong(this.pktNum);
            }

            /**
             * Mirrors writeToParcel field for field; the long and int reads must stay aligned with
             * the writes.
             */
            public DiagnoseDetail(Parcel in) {
                this.setBandwidth = in.readLong();
                this.bandwidth = in.readLong();
                this.lostRate = in.readInt();
                this.jitter = in.readInt();
                this.rtt = in.readInt();
                this.missorder = in.readInt();
                this.pktNum = in.readLong();
            }

            public static final Parcelable.Creator<DiagnoseDetail> CREATOR = new Parcelable.Creator<DiagnoseDetail>() {
                @Override
                public DiagnoseDetail createFromParcel(Parcel source) {
                    return new DiagnoseDetail(source);
                }

                @Override
                public DiagnoseDetail[] newArray(int size) {
                    return new DiagnoseDetail[size];
                }
            };
        }
    }
}
