/*
 * Gathers what a DJ effect needs: the song with its beat, chord and tonality data, and up to two
 * DJ sound materials taken from the resource manager's DJ audio folder, plus a hasInit flag that
 * callers set. createMusicInfo fills it, and hasDJSource tells whether enough was found to play.
 * It is Parcelable; only the material paths are written, and the Parcel constructor rebuilds the
 * material objects from them in the order writeToParcel wrote them.
 */
package com.zaltatro.shortvideo.media.record.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.shortvideo.media.effect.dyres.SvResManager;

import java.io.File;
import java.util.Arrays;

/**
 * The DJ effect of a video: the song with its beat data and the first two DJ sound materials of
 * the DJ resource folder; whether the player has been given them yet.
 */
public class AudioDJEntity implements Parcelable {
    private SVDJMusicInfoEntity musicMsg;
    private SVDJMaterailMessage materailMessage1;
    private SVDJMaterailMessage materailMessage2;
    private boolean hasInit;

    public AudioDJEntity() {
    }

    public void createMusicInfo(String musicPath, String dbeats, String chords, String tonality) {
        musicMsg = new SVDJMusicInfoEntity(musicPath, dbeats, chords, tonality);
        // With no folder, or a folder that can't be listed, no material is chosen, but the song is
        // still kept.
        String dir = SvResManager.getInstance().getDjAudioDir();
        File[] files = dir == null ? null : new File(dir).listFiles();
        if (files != null) {
            // Sorting by path makes the choice repeatable: the materials are the first two regular
            // files in name order.
            Arrays.sort(files);
            for (File file : files) {
                if (!file.isFile()) {
                    continue;
                }
                // Only empty slots are filled, so another call keeps the materials already chosen
                // and only replaces the song; files after the second change nothing.
                if (materailMessage1 == null) {
                    materailMessage1 = new SVDJMaterailMessage(file.getPath());
                } else if (materailMessage2 == null) {
                    materailMessage2 = new SVDJMaterailMessage(file.getPath());
                }
            }
        }
    }

    /** There is a song with its beats and at least one DJ material to play. */
    public boolean hasDJSource() {
        // The second material is not needed for a DJ source.
        return musicMsg != null && musicMsg.musicPath != null && materailMessage1 != null;
    }

    public SVDJMusicInfoEntity getMusicMsg() {
        return musicMsg;
    }

    public SVDJMaterailMessage getMaterailMessage1() {
        return materailMessage1;
    }

    public SVDJMaterailMessage getMaterailMessage2() {
        return materailMessage2;
    }

    public boolean isHasInit() {
        return hasInit;
    }

    public void setHasInit(boolean hasInit) {
        this.hasInit = hasInit;
    }

    protected AudioDJEntity(Parcel in) {
        // A presence byte comes first; the four song strings follow only when it is nonzero,
        // matching writeToParcel.
        if (in.readByte() != 0) {
            musicMsg = new SVDJMusicInfoEntity(in.readString(), in.readString(), in.readString(), in.readString());
        }
        String first = in.readString();
        String second = in.readString();
        // A null path stands for a material that was not there when written.
        materailMessage1 = first == null ? null : new SVDJMaterailMessage(first);
        materailMessage2 = second == null ? null : new SVDJMaterailMessage(second);
        hasInit = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (musicMsg != null ? 1 : 0));
        if (musicMsg != null) {
            dest.writeString(musicMsg.musicPath);
            dest.writeString(musicMsg.dbeats);
            dest.writeString(musicMsg.chords);
            dest.writeString(musicMsg.tonality);
        }
        dest.writeString(materailMessage1 == null ? null : materailMessage1.materialPath);
        dest.writeString(materailMessage2 == null ? null : materailMessage2.materialPath);
        dest.writeByte((byte) (hasInit ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AudioDJEntity> CREATOR = new Creator<AudioDJEntity>() {
        @Override
        public AudioDJEntity createFromParcel(Parcel in) {
            return new AudioDJEntity(in);
        }

        @Override
        public AudioDJEntity[] newArray(int size) {
            return new AudioDJEntity[size];
        }
    };
}
