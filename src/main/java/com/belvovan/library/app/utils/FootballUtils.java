/*
 * Turns team names into logo keys, shows those logos, and answers lookups against app metadata
 * kept as JSON in shared preferences under "metadata". getMetadataDto re-parses that JSON on each
 * call and feeds setLogo, getLogoUrl and the tournament-name fallback. normalizeTeamName chains
 * bracket removal, character replacement, accent mapping and the repeated-team suffix, in that
 * order.
 */
package com.belvovan.library.app.utils;

import android.content.Context;
import android.widget.ImageView;

import com.belvovan.library.app.SportsApplication;
import com.belvovan.library.app.dto.IdParsedDTO;
import com.belvovan.library.app.dto.MenuDTO;
import com.belvovan.library.app.dto.MetadataDTO;
import com.belvovan.library.app.dto.SiteDTO;
import com.belvovan.library.app.dto.TournamentDTO;
import com.belvovan.library.app.exception.ParseError;
import com.belvovan.library.app.parser.JacksonParser;
import com.squareup.picasso.Picasso;

public class FootballUtils {

    /**
     * Prefers a bundled drawable named after the logo and falls back to the remote copy. Does
     * nothing when there is no metadata or it has no repo URL.
     */
    public static void setLogo(Context context, ImageView mImageView, String logo) {
        MetadataDTO metadata = getMetadataDto();

        if(metadata!=null && metadata.getUrlRepo()!=null) {

            // Resource names cannot start with a digit, so such logos are prefixed with "_"
            try {
                // Only the first character is tested: "9ers" becomes "_9ers", while any other
                // first character throws NumberFormatException and the name is kept as it is.
                Integer.parseInt(logo.substring(0, 1));
                logo = "_"+logo;
            } catch (NumberFormatException e) {

            }
            // A zero id means no bundled resource matched, so the remote file is fetched using the
            // same, possibly prefixed, name.
            int resLogo = ResourceUtils.getResourceId(context, logo);
            if (resLogo == 0) {
                Picasso.with(context)
                        .load(UriUtils.getEncoded(getLogoUrl(logo)))
                        .into(mImageView);
                mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                mImageView.setAdjustViewBounds(true);
            } else {
                mImageView.setImageResource(resLogo);
            }

        }

    }

    /**
     * Needs stored metadata that parses, since its repo URL is read with no null check.
     */
    public static String getLogoUrl(String logo) {
        MetadataDTO metadata = getMetadataDto();

        return metadata.getUrlRepo() + "/logos/" + logo + ".pngg";

    }

    public static boolean isRepeatedTeam(String logo, String countryId) {
        return logo.endsWith("_" + countryId);
    }

    /**
     * Adds "_" and the country id when the key is in the repeated-teams list, so "barcelona" with
     * "es" gives "barcelona_es", which isRepeatedTeam then detects. A null country id or no match
     * returns the key unchanged.
     */
    public static String checkRepeatedTeam(String logo, String countryId) {
        for (int i = 0; i < SportsApplication.get().getRepeatedTeams().length; i++) {
            if (logo.equals(SportsApplication.get().getRepeatedTeams()[i])) {
                if(countryId!=null) {
                    logo = logo + "_" + countryId;
                }
            }
        }
        return logo;
    }

    public static String getStringMedata(){
        return SharedPrefUtil.get(SportsApplication.getAppContext()).getString("metadata", null);
    }

    /**
     * Returns null when parsing throws ParseError, so callers must check for null.
     */
    public static MetadataDTO getMetadataDto(){
        MetadataDTO metadata = null;
        try {
            metadata = JacksonParser.get().toObject(getStringMedata(), MetadataDTO.class);
        } catch (ParseError e) {

        }
        return metadata;
    }

    public static String normalizeTeamName(String teamName, String countryId) {
        teamName = removeResultInName(teamName);
        // Example: "St. Pauli (2)" first loses the bracket part, then lowercase and trim give "st.
        // pauli", and the replacements give "st_pauli". Lowercasing first means replaceAccentChars
        // only has to map lowercase letters.
        teamName = teamName.toLowerCase().trim().replace(" ", "_").replace("-", "_").replace("'", "_").replace("/","_").replace(".","").replace("(","_").replace(")","_");
        teamName = replaceAccentChars(teamName);
        teamName = checkRepeatedTeam(teamName,countryId);
        return teamName;
    }

    public static String replaceAccentChars(String teamName) {
        teamName = teamName.replace("ñ", "n");
        teamName = teamName.replace("á", "a");
        teamName = teamName.replace("ã", "a");
        teamName = teamName.replace("à", "a");
        teamName = teamName.replace("é", "e");
        teamName = teamName.replace("í", "i");
        teamName = teamName.replace("ó", "o");
        teamName = teamName.replace("ú", "u");
        teamName = teamName.replace("ö", "o");
        return teamName;
    }

    public static String removeResultInName(String teamName) {
        if (teamName.contains("(")) {
            teamName = teamName.substring(0, teamName.indexOf("("));
        }
        return teamName;
    }

    /**
     * Tries a string resource named by the id first. If there is none, it returns the first
     * tournament with that id found by walking menu, sites and tournaments in the metadata.
     * Otherwise it returns the id itself.
     */
    public static String getTournamentNameTranslated(String tournamentId){
        int idElem = ResourceUtils.getStringId(SportsApplication.get(),tournamentId);

        if(idElem==0){
            MetadataDTO metadata = getMetadataDto();
            if(metadata!=null && metadata.getMenu() != null) {
                for (int i = 0; i < metadata.getMenu().length; i++) {
                    if (metadata.getMenu()[i].getSites() != null) {
                        for (int j = 0; j < metadata.getMenu()[i].getSites().length; j++) {
                            if (metadata.getMenu()[i].getSites()[j].getTournaments() != null) {
                                for (int k = 0; k < metadata.getMenu()[i].getSites()[j].getTournaments().length; k++) {
                                    if (metadata.getMenu()[i].getSites()[j].getTournaments()[k].getId().equals(tournamentId)) {
                                        return metadata.getMenu()[i].getSites()[j].getTournaments()[k].getName();
                                    }
                                }
                            }
                        }
                    }
                }
            }
            return tournamentId;
        }else{
            return SportsApplication.get().getString(idElem);
        }
    }

    /**
     * Splits ids shaped like "a_b_123_%Name#x". The text from "#" on is dropped, and the name
     * starts one character past the first "_%", so it keeps the "%" ("%Name"). The id is what
     * follows the last "_" before that marker ("123"), and the metadata is the part before it
     * ("a_b"). Any exception, such as a missing "#", is swallowed, and the DTO comes back with
     * only the fields set so far.
     */
    public static IdParsedDTO getIdParsed(String id){
        IdParsedDTO idParsedDTO = new IdParsedDTO();
        try {
            int hashIndex = id.indexOf("#");
            String match = id.substring(0, hashIndex);
            int nameStart = match.indexOf("_%") + 1;
            idParsedDTO.setName(match.substring(nameStart));

            int nameSeparator = match.indexOf("_%");
            String metadataAndId = match.substring(0, nameSeparator);

            int idStart = metadataAndId.lastIndexOf("_") + 1;
            idParsedDTO.setId(metadataAndId.substring(idStart));

            int idSeparator = metadataAndId.lastIndexOf("_");
            idParsedDTO.setMetadata(metadataAndId.substring(0, idSeparator));

        } catch (Exception e) {

        }
        return idParsedDTO;
    }

}
