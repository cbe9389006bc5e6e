/* Part of moe's API stand-in (see MoeApiServer): the montages (below /mfx-shortvideo/ and /shortvideo/chuanchuan/): montage ids, the montages users publish, and their clips answered back as the song's materials and as the author's own. */
package standin.moe;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.Map;

public class MediaApi extends Area {
    MediaApi(MoeApiServer server) {
        super(server);
    }

    @Override
    JsonElement shortVideo(String call, Map<String, String> in) throws Refusal {
        JsonObject data = new JsonObject();
        switch (call) {
            case "lv/id":
                // a new montage's id
                return new JsonPrimitive(ids.incrementAndGet());
            case "lv/publish": {
                // keeps the montage (its song and its clips in order) under its author
                JsonObject montage = new JsonParser().parse(in.get("video_body")).getAsJsonObject();
                montage.addProperty("pid", number(in.get("pid")));
                montages.add(montage);
                break;
            }
            case "chuanchuan/material/catalog":
            case "chuanchuan/material/my/opus": {
                // the clips of the montages published on the song (one catalog, named by the song's hash), or of the caller's
                boolean bySong = call.endsWith("catalog");
                JsonArray list = new JsonArray();
                String hash = "";
                for (JsonObject montage : montages) {
                    if (bySong ? String.valueOf(in.get("mixsongid")).equals(montage.get("mixsongid").getAsString())
                            : number(in.get("pid")) == montage.get("pid").getAsInt()) {
                        hash = montage.get("hash").getAsString();
                        for (JsonElement item : montage.getAsJsonArray("items")) {
                            JsonObject clip = new JsonObject();
                            clip.add("videoId", item.getAsJsonObject().get("video_id"));
                            clip.add("duration", item.getAsJsonObject().get("seq_duration"));
                            list.add(clip);
                        }
                    }
                }
                if (bySong) {
                    JsonObject catalog = new JsonObject();
                    catalog.addProperty("catalogId", 1);
                    catalog.addProperty("catalogName", hash);
                    catalog.add("list", list);
                    JsonArray catalogs = new JsonArray();
                    catalogs.add(catalog);
                    data.add("catalogList", catalogs);
                } else {
                    data.addProperty("hasNext", false);
                    data.add("list", list);
                }
                break;
            }
            default:
                return null;
        }
        return data;
    }
}
