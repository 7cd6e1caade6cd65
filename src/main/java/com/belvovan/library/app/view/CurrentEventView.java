/*
 * Builds the live view of one match: two names, logos and score counters, plus a status line. That
 * line shows the kickoff time, the running minute, halftime or full time. The constructor inflates
 * the layout, reads the "euro" preference and the organizer's parsed id, then calls tryParseTeams
 * before tryParseTime. The order matters because tryParseTime reads scoreA, which tryParseTeams
 * fills. If the summary cannot be parsed, only the raw title is shown and no team buttons are
 * wired.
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
import com.belvovan.library.app.Constants;
import com.belvovan.library.app.dialog.FollowDialog;
import com.belvovan.library.app.dto.EventResponseDTO;
import com.belvovan.library.app.dto.FollowDTO;
import com.belvovan.library.app.dto.IdParsedDTO;
import com.belvovan.library.app.fragment.BaseFragment;
import com.belvovan.library.app.utils.FootballUtils;
import com.belvovan.library.app.utils.SharedPrefUtil;
import com.belvovan.library.app.utils.TranslateManager;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CurrentEventView extends LinearLayout {

	private EventResponseDTO dto;
	private IdParsedDTO idParsed;
	/**
	 * Read from the "euro" preference. True shows minutes counted from kickoff, and false shows a
	 * period qualifier with minutes counted within that period.
	 */
	private boolean timeFormatEuro = true;
	private boolean invertedTeams = false;
	private TextView titleUnparsed;
	private TextView nameA;
	private TextView nameB;
	private ImageView logoA;
	private ImageView logoB;
	private CounterView scoreA;
	private CounterView scoreB;
	private LinearLayout teamAParsed;
	private LinearLayout teamBParsed;
	private LinearLayout buttonTeamA;
	private LinearLayout buttonTeamB;
	private TextView date;
	private FollowDTO follow1;
	private FollowDTO follow2;
	private Activity activity;
	private BaseFragment fragment;
	private boolean followFragment;

	public CurrentEventView(Activity activity, EventResponseDTO dto, boolean invertedTeams, boolean followFragment, final BaseFragment fragment) {
		super(activity);
		this.activity = activity;
		this.fragment = fragment;
		
		inflate(getContext(), R.layout.view_current_event, this);
    	
		this.titleUnparsed = (TextView) findViewById(R.id.current_event_title_unparsed);
		this.nameA = (TextView) findViewById(R.id.current_event_team_a_name);
		this.nameB = (TextView) findViewById(R.id.current_event_team_b_name);
		this.logoA = (ImageView) findViewById(R.id.current_event_team_a_logo);
		this.logoB = (ImageView) findViewById(R.id.current_event_team_b_logo);
		this.scoreA = (CounterView) findViewById(R.id.current_event_team_a_score);
		this.scoreB = (CounterView) findViewById(R.id.current_event_team_b_score);
		this.teamAParsed = (LinearLayout) findViewById(R.id.current_event_team_a);
		this.teamBParsed = (LinearLayout) findViewById(R.id.current_event_team_b);
		this.buttonTeamA = (LinearLayout) findViewById(R.id.current_event_button_team_a);
		this.buttonTeamB = (LinearLayout) findViewById(R.id.current_event_button_team_b);
		this.date = (TextView) findViewById(R.id.current_event_date);

		this.dto = dto;
		this.invertedTeams = invertedTeams;
		this.followFragment = followFragment;
		this.timeFormatEuro = SharedPrefUtil.get(getContext()).getBoolean("euro", true);
		// Parsed before tryParseTeams, because the logo lookup and the FollowDTOs there use its
		// metadata.
		this.idParsed = FootballUtils.getIdParsed(dto.getOrganizer().getEmail());

		this.tryParseTeams(dto.getSummary());
		this.tryParseTime(dto.getStart().getDateTime());
	}

	/**
	 * Layout-inflation constructor: no layout is inflated and every view field stays null.
	 */
	public CurrentEventView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	private void tryParseTeams(String summary) {

		String team1 = null;
		String team1Original = null;
		String team2 = null;
		String team2Original = null;
		int score1 = -1;
		int score2 = -1;
		boolean fail = false;

		try {
			final int namePositionA = summary.indexOf("@");
			int scorePositionA = summary.indexOf("(");
			if (scorePositionA != -1) {
				int scorePositionB = summary.indexOf(")");
				// The bold-wrapped copies are only for display through Html.fromHtml. The Original
				// copies, without tags, feed the logo lookup and the FollowDTOs.
				team1 = "<b>" + summary.substring(0, scorePositionA) + "</b>";
				team1Original = summary.substring(0, scorePositionA);
				score1 = Integer.parseInt(summary.substring(scorePositionA + 1, scorePositionB));
				scorePositionA = summary.indexOf("(", scorePositionB);
				scorePositionB = summary.indexOf(")", scorePositionA);
				team2 = "<b>" + summary.substring(namePositionA + 1, scorePositionA) + "</b>";
				team2Original = summary.substring(namePositionA + 1, scorePositionA);
				score2 = Integer.parseInt(summary.substring(scorePositionA + 1, scorePositionB));
			} else {
				team1 = "<b>" + summary.substring(0, namePositionA) + "</b>";
				team1Original = summary.substring(0, namePositionA);
				team2 = "<b>" + summary.substring(namePositionA + 1, summary.length()) + "</b>";
				team2Original = summary.substring(namePositionA + 1, summary.length());
			}
		} catch (Exception e) { fail = true; }

		follow1 = new FollowDTO();
		follow2 = new FollowDTO();

		// On failure the parsed rows are hidden and the counters keep their initial -1, so
		// tryParseTime shows the kickoff time.
		if (fail) {
			titleUnparsed.setText(Html.fromHtml(summary));
			teamAParsed.setVisibility(GONE);
			teamBParsed.setVisibility(GONE);
		} else {

			// invertedTeams swaps the sides: side A then shows team2 with score2, and follow1 is
			// built from team2.
			if (invertedTeams) {
				nameA.setText(Html.fromHtml(team2));
				nameB.setText(Html.fromHtml(team1));
				scoreA.setValue(score2);
				scoreB.setValue(score1);				
				FootballUtils.setLogo(activity, logoA, FootballUtils.normalizeTeamName(team2Original, idParsed.getMetadata()));
				FootballUtils.setLogo(activity, logoB, FootballUtils.normalizeTeamName(team1Original, idParsed.getMetadata()));

				follow1.setNameWithAccent(FootballUtils.removeResultInName(team2Original).trim());
				follow1.setName(FootballUtils.replaceAccentChars(follow1.getNameWithAccent()));
				follow1.setNormalizedName(FootballUtils.normalizeTeamName(team2Original, idParsed.getMetadata()));
				follow1.setMetadata(idParsed.getMetadata());
				follow1.setTeamRepeated(FootballUtils.isRepeatedTeam(follow1.getNormalizedName(), idParsed.getMetadata()));
				follow2.setNameWithAccent(FootballUtils.removeResultInName(team1Original).trim());
				follow2.setName(FootballUtils.replaceAccentChars(follow2.getNameWithAccent()));
				follow2.setNormalizedName(FootballUtils.normalizeTeamName(team1Original, idParsed.getMetadata()));
				follow2.setMetadata(idParsed.getMetadata());
				follow2.setTeamRepeated(FootballUtils.isRepeatedTeam(follow2.getNormalizedName(), idParsed.getMetadata()));

			} else {
				nameA.setText(Html.fromHtml(team1));
				nameB.setText(Html.fromHtml(team2));
				scoreA.setValue(score1);
				scoreB.setValue(score2);
				FootballUtils.setLogo(activity, logoA, FootballUtils.normalizeTeamName(team1Original, idParsed.getMetadata()));
				FootballUtils.setLogo(activity, logoB, FootballUtils.normalizeTeamName(team2Original, idParsed.getMetadata()));

				follow1.setNameWithAccent(FootballUtils.removeResultInName(team1Original).trim());
				follow1.setName(FootballUtils.replaceAccentChars(follow1.getNameWithAccent()));
				follow1.setNormalizedName(FootballUtils.normalizeTeamName(team1Original, idParsed.getMetadata()));
				follow1.setMetadata(idParsed.getMetadata());
				follow1.setTeamRepeated(FootballUtils.isRepeatedTeam(follow1.getNormalizedName(), idParsed.getMetadata()));
				follow2.setNameWithAccent(FootballUtils.removeResultInName(team2Original).trim());
				follow2.setName(FootballUtils.replaceAccentChars(follow2.getNameWithAccent()));
				follow2.setNormalizedName(FootballUtils.normalizeTeamName(team2Original, idParsed.getMetadata()));
				follow2.setMetadata(idParsed.getMetadata());
				follow2.setTeamRepeated(FootballUtils.isRepeatedTeam(follow2.getNormalizedName(), idParsed.getMetadata()));
			}

			titleUnparsed.setVisibility(GONE);

			// follow1 is the team shown as A, follow2 the one shown as B, whatever invertedTeams.
			buttonTeamA.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					new FollowDialog(activity, follow1, fragment).show();
				}
			});

			buttonTeamB.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					new FollowDialog(activity, follow2, fragment).show();
				}
			});

		}
	}

	private void tryParseTime(String sTime) {
		// The stored sport code picks a row of SPORTS_RULES_VALUES. Its first entry is used as the
		// period length and its second as the halftime length, both in minutes. Row 101 is used
		// when no code is stored.
		int sport = SharedPrefUtil.get(getContext()).getInt("client_sport", 101);
		int MINUTES_TIME = Constants.SPORTS_RULES_VALUES[sport][0];
		int MINUTES_HALFTIME = Constants.SPORTS_RULES_VALUES[sport][1];
		Date dDate = new Date(new DateTime(sTime).getValue());
		String sDate;
		// A start still in the future, or no parsed score (scoreA at -1), shows the kickoff time,
		// such as "20:30 hs".
		if (dDate.after(new Date(System.currentTimeMillis()))||scoreA.getValue() == -1) {
			SimpleDateFormat fHourMinute = new SimpleDateFormat("HH:mm");
			sDate = fHourMinute.format(dDate) + " hs";
			date.setText(sDate);
		} else {
			// Whole minutes since the start. With a row of 45 and 15, minute 30 is the first
			// period, 50 is halftime, 70 is the second period, and 105 or more is finished.
			int minutes = (int) ((System.currentTimeMillis() - (new DateTime(sTime)).getValue()) / 60000);
			if (minutes < MINUTES_TIME) {
				// For sport codes 2 and 3 every in-play phase shows the same playing text instead
				// of a minute count.
				if (sport == 2 || sport == 3) {
					date.setText(getResources().getString(R.string.time_playing));
				} else {
					if (timeFormatEuro) {
						sDate = getResources().getString(R.string.time_euro_format, minutes);
						date.setText(sDate);
					} else {
						String qualifier = getResources().getString(R.string.time_first);
						sDate = getResources().getString(R.string.time_latin_format, qualifier, minutes);
						date.setText(sDate);
					}
				}						
			} else if (minutes >= MINUTES_TIME && minutes < MINUTES_TIME + MINUTES_HALFTIME) {
				if (sport == 2 || sport == 3) {
					date.setText(getResources().getString(R.string.time_playing));
				} else {
					date.setText(getResources().getString(R.string.time_halftime));
				}
			} else if (minutes >= MINUTES_TIME + MINUTES_HALFTIME && minutes < MINUTES_TIME * 2 + MINUTES_HALFTIME) {
				if (sport == 2 || sport == 3) {
					date.setText(getResources().getString(R.string.time_playing));
				} else {
					if (timeFormatEuro) {
						// Euro format subtracts only the halftime length, so minute 70 with a
						// 15-minute break reads 55.
						sDate = getResources().getString(R.string.time_euro_format, (minutes - MINUTES_HALFTIME));
						date.setText(sDate);
					} else {
						String qualifier = getResources().getString(R.string.time_second);
						// Latin format counts from the start of the second period: 70 - 45 - 15 =
						// 10, shown with the second-period qualifier.
						sDate = getResources().getString(R.string.time_latin_format, qualifier, minutes - MINUTES_TIME - MINUTES_HALFTIME);
						date.setText(sDate);
					}
				}
			} else {
				date.setText(getResources().getString(R.string.time_finished));
			}

		}
		// Appends the localized tournament name after whatever status text was set, only on the
		// follow screen.
		if (followFragment && (dto.getOrganizer() != null) && (dto.getOrganizer().getEmail() != null)) {
			IdParsedDTO idParsed = FootballUtils.getIdParsed(dto.getOrganizer().getEmail());
			String tournamentName = " - " + TranslateManager.get().getLocalized(idParsed.getMetadata());
			date.setText(date.getText() + tournamentName);			
		}		
	}
}
