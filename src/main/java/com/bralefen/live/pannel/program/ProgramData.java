package com.bralefen.live.pannel.program;

/** EventBus event: the host's program list changed, the sticker panel shows it anew. */
public class ProgramData {
}
