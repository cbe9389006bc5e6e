/* Part of SenseTime's SenseAR SDK Java layer, written from its callers in this tree (the SDK itself is not served). */
package com.sensetime.sensear;

/** A client's renderer: draws while the client is active. */
public class ClientRenderer extends Renderer {
    private final SenseArClient client;

    public ClientRenderer(SenseArClient client) {
        this.client = client;
    }

    @Override
    boolean canRender() {
        return client.active;
    }
}
