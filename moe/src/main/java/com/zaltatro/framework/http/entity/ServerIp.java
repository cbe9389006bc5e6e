/*
 * Parcelable value holding a version, a domain and three string lists, passed between Android
 * components through a Parcel. writeToParcel and the Parcel constructor must keep the same field
 * order. Equality and hashing look only at version and domain.
 */
package com.zaltatro.framework.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ServerIp implements Parcelable {

    private int version;
    private String domain;
    private List<String> ctel;
    private List<String> cucc;
    private List<String> cmcc;


    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public List<String> getCtel() {
        return ctel;
    }

    public void setCtel(List<String> ctel) {
        this.ctel = ctel;
    }

    public List<String> getCucc() {
        return cucc;
    }

    public void setCucc(List<String> cucc) {
        this.cucc = cucc;
    }

    public List<String> getCmcc() {
        return cmcc;
    }

    public void setCmcc(List<String> cmcc) {
        this.cmcc = cmcc;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the reads in ServerIp(Parcel); reordering either side shifts
        // every later value.
        dest.writeInt(this.version);
        dest.writeString(this.domain);
        dest.writeStringList(this.ctel);
        dest.writeStringList(this.cucc);
        dest.writeStringList(this.cmcc);
    }

    public ServerIp() {
    }

    /**
     * Reads back in exactly the order writeToParcel wrote.
     */
    protected ServerIp(Parcel in) {
        this.version = in.readInt();
        this.domain = in.readString();
        this.ctel = in.createStringArrayList();
        this.cucc = in.createStringArrayList();
        this.cmcc = in.createStringArrayList();
    }

    /**
     * CREATOR is the static field Android looks up to rebuild ServerIp instances from a Parcel.
     */
    public static final Parcelable.Creator<ServerIp> CREATOR = new Parcelable.Creator<ServerIp>() {
        @Override
        public ServerIp createFromParcel(Parcel source) {
            return new ServerIp(source);
        }

        @Override
        public ServerIp[] newArray(int size) {
            return new ServerIp[size];
        }
    };

    @Override
    public String toString() {
        return "ServerIp{" +
                "version=" + version +
                ", domain='" + domain + '\'' +
                ", ctel=" + ctel +
                ", cucc=" + cucc +
                ", cmcc=" + cmcc +
                '}';
    }
    @Override
    public boolean equals(Object obj) {
        if(this == obj){
            return true;
        }
        if(obj == null || getClass() != obj.getClass()){
            return false;
        }
        ServerIp serverIp = (ServerIp) obj;
        if(getVersion() != serverIp.getVersion()){
            return false ;
        }
        if(getDomain() != null){
            return getDomain().equals(serverIp.getDomain());
        }else if(serverIp.getDomain() != null){
            return false ;
        }
        return true ;
    }
    @Override
    public int hashCode() {
        // Uses the same two fields as equals so that equal objects hash alike: version 3 with a
        // null domain hashes to 31*3+0 = 93.
        int result = getVersion();
        result = 31 * result + (getDomain() != null ? getDomain().hashCode() : 0); ;
        return result;
    }
}
