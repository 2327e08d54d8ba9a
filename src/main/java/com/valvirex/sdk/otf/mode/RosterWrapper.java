/*
 * Bundles one roster snapshot: a list of participant Rosters and a list of content Rosters, each
 * with its own count. The counts are separate fields and are never derived from or checked against
 * the list sizes. Getters return the stored ArrayList references, so callers that modify a
 * returned list change this wrapper's state.
 */
package com.valvirex.sdk.otf.mode;

import java.util.ArrayList;
import java.util.List;

public class RosterWrapper {
	
	private int participantsNum;
	
	private int participantsPeopleNum;
	
	private ArrayList<Roster> rosters;
		
	private int contentTotalNum;
	
	private ArrayList<Roster> contentRoster;
	
	
	/**
	 * Leaves both lists null and all counts at 0 until the setters run.
	 */
	public RosterWrapper() {
		super();
	}

	/**
	 * Returns the same ArrayList typed as List; no copy is made.
	 */
	public List<Roster> getContentRoster() {
		return contentRoster;
	}

	public int getContentTotalNum() {
		return contentTotalNum;
	}

	public int getParticipantsNum() {
		return participantsNum;
	}

	public int getParticipantsPeopleNum() {
		return participantsPeopleNum;
	}

	public ArrayList<Roster> getRosters() {
		return rosters;
	}

	public void setContentRoster(ArrayList<Roster> contentRoster) {
		this.contentRoster = contentRoster;
	}

	public void setContentTotalNum(int contentTotalNum) {
		this.contentTotalNum = contentTotalNum;
	}

	public void setParticipantsNum(int participantsNum) {
		this.participantsNum = participantsNum;
	}

	public void setParticipantsPeopleNum(int participantsPeopleNum) {
		this.participantsPeopleNum = participantsPeopleNum;
	}

	public void setRosters(ArrayList<Roster> rosters) {
		this.rosters = rosters;
	}

	/**
	 * participantsPeopleNum is not a parameter, so it stays 0 unless setParticipantsPeopleNum is
	 * called afterwards.
	 */
	public RosterWrapper(int participantsNum, ArrayList<Roster> rosterElements, int contentTotalNum,
			ArrayList<Roster> contentRoster) {
		super();
		this.participantsNum = participantsNum;
		this.rosters = rosterElements;
		this.contentTotalNum = contentTotalNum;
		this.contentRoster = contentRoster;
	}

}
