// Stand-in for the dx168 hot-patch SDK's PatchManager (com.dx168.patchsdk): hot patching is an outside
// service not rebuilt here; a patch query always finds no patch and applies nothing.
package com.dx168.patchsdk;

public class PatchManager {

    private static final PatchManager INSTANCE = new PatchManager();

    private PatchManager() {
    }

    public static PatchManager getInstance() {
        return INSTANCE;
    }

    /** Asks for a patch for this build: there is none. */
    public void queryAndPatch() {
    }
}
