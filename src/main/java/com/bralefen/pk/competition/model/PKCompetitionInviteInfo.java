package com.bralefen.pk.competition.model;

/** A PK competition's invite, as the anchor sends it to the hosts of the link (its members come with it). */
public class PKCompetitionInviteInfo {
}
