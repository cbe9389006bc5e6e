// Stand-in for SoundTouch's Android wrapper (com.surina.soundtouch), a native audio engine that no
// registry serves: it changes a 16-bit PCM WAV file's pitch the way a tape does, resampling by the
// pitch ratio times the tempo, so the length follows both (the engine keeps them apart).
package com.surina.soundtouch;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Paths;

public final class SoundTouch {
    private static String lastError = "";
    private float tempo = 1f;
    private float pitchSemiTones;

    public void setTempo(float tempo) {
        this.tempo = tempo;
    }

    public void setPitchSemiTones(float pitchSemiTones) {
        this.pitchSemiTones = pitchSemiTones;
    }

    public static String getErrorString() {
        return lastError;
    }

    /** 0 when the output file is written, -1 otherwise (getErrorString tells why). */
    public int processFile(String inputFile, String outputFile) {
        try {
            ByteBuffer in = ByteBuffer.wrap(Files.readAllBytes(Paths.get(inputFile))).order(ByteOrder.LITTLE_ENDIAN);
            int channels = 0, bits = 0, dataStart = -1, dataLength = 0, fmtStart = -1;
            for (int pos = 12; pos + 8 <= in.limit(); ) {
                String id = new String(in.array(), pos, 4, "US-ASCII");
                int size = in.getInt(pos + 4);
                if (id.equals("fmt ")) {
                    fmtStart = pos;
                    channels = in.getShort(pos + 10);
                    bits = in.getShort(pos + 22);
                } else if (id.equals("data")) {
                    dataStart = pos + 8;
                    dataLength = Math.min(size, in.limit() - dataStart);
                    break;
                }
                pos += 8 + size + (size & 1);
            }
            if (fmtStart < 0 || dataStart < 0 || bits != 16 || channels < 1) {
                lastError = "not a 16-bit PCM wav file";
                return -1;
            }
            double rate = Math.pow(2, pitchSemiTones / 12.0) * (tempo > 0 ? tempo : 1);
            int frames = dataLength / (2 * channels);
            int outFrames = (int) (frames / rate);
            ByteBuffer out = ByteBuffer.allocate(outFrames * 2 * channels).order(ByteOrder.LITTLE_ENDIAN);
            for (int i = 0; i < outFrames; i++) {
                double src = i * rate;
                int a = Math.min((int) src, frames - 1);
                int b = Math.min(a + 1, frames - 1);
                double t = src - a;
                for (int c = 0; c < channels; c++) {
                    short sa = in.getShort(dataStart + (a * channels + c) * 2);
                    short sb = in.getShort(dataStart + (b * channels + c) * 2);
                    out.putShort((short) Math.round(sa + (sb - sa) * t));
                }
            }
            ByteArrayOutputStream file = new ByteArrayOutputStream();
            ByteBuffer header = ByteBuffer.allocate(dataStart).order(ByteOrder.LITTLE_ENDIAN);
            header.put(in.array(), 0, dataStart);
            header.putInt(4, dataStart - 8 + out.capacity());
            header.putInt(dataStart - 4, out.capacity());
            file.write(header.array());
            file.write(out.array());
            Files.write(Paths.get(outputFile), file.toByteArray());
            return 0;
        } catch (IOException | RuntimeException e) {
            lastError = String.valueOf(e.getMessage());
            return -1;
        }
    }
}
