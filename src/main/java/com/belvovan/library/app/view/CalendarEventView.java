/*
 * Builds one calendar row for a scheduled match. The constructor sets dDate from the event start,
 * then tryParseSummary splits the summary at "@" into two team names and looks up the weekday. If
 * that split throws, the plain layout shows the summary as HTML with the date. Otherwise the
 * parsed layout shows both names and logos, builds a FollowDTO for each side and wires each side's
 * button to a FollowDialog. The fields are filled once during construction and are read later by
 * the click listeners.
 */
package com.belvovan.library.app.view;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.api.client.util.DateTime;
import com.belvovan.library.R;
import com.belvovan.library.app.dialog.FollowDialog;
import com.belvovan.library.app.dto.EventResponseDTO;
import com.belvovan.library.app.dto.FollowDTO;
import com.belvovan.library.app.dto.IdParsedDTO;
import com.belvovan.library.app.fragment.BaseFragment;
import com.belvovan.library.app.utils.FootballUtils;
import com.belvovan.library.app.utils.TranslateManager;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CalendarEventView extends LinearLayout {

	/**
	 * Start instant of the event. It must be set before tryParseSummary runs, because the weekday
	 * lookup there reads it.
	 */
	private Date dDate;
	private FollowDTO follow1;
	private FollowDTO follow2;
	private String team1 = null;
	private String team2 = null;
	/**
	 * Set by tryParseSummary when the summary cannot be split, and it picks which layout the
	 * constructor inflates.
	 */
	private boolean fail = false;
	/**
	 * Localized weekday name. It stays empty when parsing fails before the lookup, so the date
	 * text then starts with a space.
	 */
	private String day = "";
	/**
	 * Organizer email prefix, passed to FootballUtils for normalization and repeated-team checks
	 * and stored as FollowDTO metadata.
	 */
	private String metadataName = null;

	public CalendarEventView(final Activity activity, EventResponseDTO dto, boolean invertedTeams, boolean followFragment, final BaseFragment fragment) {
		super(activity);

		this.dDate = new Date(new DateTime(dto.getStart().getDateTime()).getValue());
		// Both formatters use the default locale, so a date may print as "05 Mar, 20:30".
		SimpleDateFormat fDayMonth = new SimpleDateFormat("dd MMM");
		SimpleDateFormat fHourMinute = new SimpleDateFormat("HH:mm");

		tryParseSummary(dto.getSummary());

		if (fail) {
			inflate(getContext(), R.layout.view_calendar_event, this);

			final TextView title = (TextView) this.findViewById(R.id.event_title);
			final TextView date = (TextView) this.findViewById(R.id.event_date);

			title.setText(Html.fromHtml(dto.getSummary()));

			date.setText(day + " " + fDayMonth.format(dDate) + ", " + fHourMinute.format(dDate));
		} else {
			inflate(getContext(), R.layout.view_calendar_event_parsed, this);

			final LinearLayout buttonTeam1 = (LinearLayout) this.findViewById(R.id.event_parsed_button_left);
			final LinearLayout buttonTeam2 = (LinearLayout) this.findViewById(R.id.event_parsed_button_right);
			final TextView date = (TextView) this.findViewById(R.id.event_parsed_date);
			final ImageView logo1 = (ImageView) this.findViewById(R.id.event_parsed_logo1);
			final ImageView logo2 = (ImageView) this.findViewById(R.id.event_parsed_logo2);
			final TextView name1 = (TextView) this.findViewById(R.id.event_parsed_name1);
			final TextView name2 = (TextView) this.findViewById(R.id.event_parsed_name2);

			try {
				// For an organizer email "abc_x@host" the index is 3 and the prefix is "abc". With
				// no underscore the index is -1 and substring throws, and a null organizer or
				// email throws as well.
				int end_metadataName = dto.getOrganizer().getEmail().indexOf("_");
				metadataName = dto.getOrganizer().getEmail().substring(0, end_metadataName);
			} catch (Exception e) {
				// metadataName stays null when the organizer email has no prefix
			}

			follow1 = new FollowDTO();
			follow2 = new FollowDTO();

			// When invertedTeams is true the second parsed team goes on the left, so the left
			// name, the left logo and follow1 all come from team2.
			if (invertedTeams) {

				name1.setText(team2);
				name2.setText(team1);
				FootballUtils.setLogo(activity, logo1, FootballUtils.normalizeTeamName(team2, metadataName));
				FootballUtils.setLogo(activity, logo2, FootballUtils.normalizeTeamName(team1, metadataName));

				// The display name is removeResultInName plus trim, and the plain name is its
				// accent-stripped copy. Normalization uses metadataName, which may be null here.
				follow1.setNameWithAccent(FootballUtils.removeResultInName(team2).trim());
				follow1.setName(FootballUtils.replaceAccentChars(follow1.getNameWithAccent()));
				follow1.setNormalizedName(FootballUtils.normalizeTeamName(team2, metadataName));
				follow1.setMetadata(metadataName);
				follow1.setTeamRepeated(FootballUtils.isRepeatedTeam(follow1.getNormalizedName(), metadataName));
				follow2.setNameWithAccent(FootballUtils.removeResultInName(team1).trim());
				follow2.setName(FootballUtils.replaceAccentChars(follow2.getNameWithAccent()));
				follow2.setNormalizedName(FootballUtils.normalizeTeamName(team1, metadataName));
				follow2.setMetadata(metadataName);
				follow2.setTeamRepeated(FootballUtils.isRepeatedTeam(follow2.getNormalizedName(), metadataName));

			} else {

				name1.setText(team1);
				name2.setText(team2);
				FootballUtils.setLogo(activity, logo1, FootballUtils.normalizeTeamName(team1, metadataName));
				FootballUtils.setLogo(activity, logo2, FootballUtils.normalizeTeamName(team2, metadataName));

				follow1.setNameWithAccent(FootballUtils.removeResultInName(team1).trim());
				follow1.setName(FootballUtils.replaceAccentChars(follow1.getNameWithAccent()));
				follow1.setNormalizedName(FootballUtils.normalizeTeamName(team1, metadataName));
				follow1.setMetadata(metadataName);
				follow1.setTeamRepeated(FootballUtils.isRepeatedTeam(follow1.getNormalizedName(), metadataName));

				follow2.setNameWithAccent(FootballUtils.removeResultInName(team2).trim());
				follow2.setName(FootballUtils.replaceAccentChars(follow2.getNameWithAccent()));
				follow2.setNormalizedName(FootballUtils.normalizeTeamName(team2, metadataName));
				follow2.setMetadata(metadataName);
				follow2.setTeamRepeated(FootballUtils.isRepeatedTeam(follow2.getNormalizedName(), metadataName));
			}

			String tournamentName = "";
			// The tournament suffix is added only on the follow screen and only when the organizer
			// email exists. It is localized from the metadata that getIdParsed extracts.
			if (followFragment && (dto.getOrganizer() != null) && (dto.getOrganizer().getEmail() != null)) {
				IdParsedDTO idParsed = FootballUtils.getIdParsed(dto.getOrganizer().getEmail());
				tournamentName = " - " + TranslateManager.get().getLocalized(idParsed.getMetadata());			
			}
			date.setText(day + " " + fDayMonth.format(dDate) + ", " + fHourMinute.format(dDate) + tournamentName);

			// Each button opens the team it shows: follow1 on the left, follow2 on the right.
			buttonTeam1.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					new FollowDialog(activity, follow1, fragment).show();
				}
			});

			buttonTeam2.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					new FollowDialog(activity, follow2, fragment).show();
				}
			});			

		}


	}

	/**
	 * Layout-inflation constructor: it inflates no layout and parses nothing, so the view stays
	 * empty.
	 */
	public CalendarEventView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Splits at the first "@", so "Boca@River" gives team1 "Boca" and team2 "River", and any later
	 * "@" stays in team2. A summary without "@" makes indexOf return -1, substring(0, -1) throws
	 * and fail becomes true. A null summary fails the same way.
	 */
	private void tryParseSummary(String summary){

		try {
			int positionA = summary.indexOf("@");
			team1 = summary.substring(0, positionA);
			int positionB = positionA+1;
			team2 = summary.substring(positionB,summary.length());
			// Date.getDay gives 0 for Sunday through 6 for Saturday, while the weekday array holds
			// Sunday at index 1, hence the +1. A Monday event reads index 2.
			day = DateFormatSymbols.getInstance().getWeekdays()[dDate.getDay()+1];
		}
		catch (Exception e) { fail = true; }
	}
}
