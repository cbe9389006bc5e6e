/* Part of moe's API stand-in (see MoeApiServer), standing in for the song recognition service of the short-video app's
 * recognizer (an outside service that can't be had): "/v1/recognize" takes the fingerprint the recognizer's engine
 * (standin.fingerprint.FingerprintEngine) made of a recording, and answers the published song whose file, held here
 * under /files/, shares the most of its hashes (at least a fifth of the recording's), with that share as its score;
 * a sound that no song's file holds gets the service's not-found ("status" 0, "error_code" 404). */
package standin.moe;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import standin.fingerprint.FingerprintEngine;

import java.io.IOException;
import java.util.Set;

public class RecognitionApi extends Area {
    RecognitionApi(MoeApiServer server) {
        super(server);
    }

    @Override
    boolean serve(HttpExchange ex, String path, byte[] body) throws IOException {
        if (!"/v1/recognize".equals(path)) {
            return false;
        }
        Set<Integer> heard = FingerprintEngine.read(body);
        JsonObject best = null;
        float bestScore = 0;
        for (JsonObject song : server.shortVideo.songs) {
            String file = song.get("filename").getAsString();
            byte[] audio = file.contains("/files/") ? files.get(file.substring(file.indexOf("/files/") + 7)) : null;
            if (audio != null && !heard.isEmpty()) {
                Set<Integer> shared = FingerprintEngine.fingerprint(audio);
                shared.retainAll(heard);
                float score = shared.size() / (float) heard.size();
                if (score >= 0.2f && score > bestScore) {
                    best = song;
                    bestScore = score;
                }
            }
        }
        JsonObject answer = new JsonObject();
        if (best == null) {
            answer.addProperty("status", 0);
            answer.addProperty("error_code", 404);
            answer.addProperty("error_msg", "no song found");
        } else {
            JsonObject found = new JsonObject();
            found.addProperty("scid", best.get("audio_id").getAsString());
            found.addProperty("albumAudioId", best.get("audio_id").getAsString());
            found.addProperty("score", bestScore);
            found.add("songname", best.get("audio_name"));
            found.add("singername", best.get("author_name"));
            found.add("hash_128", best.get("hash"));
            found.add("cover", best.get("cover"));
            JsonArray list = new JsonArray();
            list.add(found);
            answer.addProperty("status", 1);
            answer.add("data", list);
        }
        send(ex, 200, answer.toString());
        return true;
    }
}
