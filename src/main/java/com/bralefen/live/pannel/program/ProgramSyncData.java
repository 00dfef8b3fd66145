package com.bralefen.live.pannel.program;

/** The room's "anchor_program_list" sync value, read by the program sticker. */
public class ProgramSyncData {
}
