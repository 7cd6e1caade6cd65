/*
 * Stores the user's followed teams as a JSON list of FollowDTO under the "follows" preference key.
 * Each change loads the whole list through getFollowsObject, edits it, and rewrites it through
 * saveFollowsObject. Entries are matched by normalized name. On a parse failure, reads yield null;
 * on a serialize failure, writes leave the stored value unchanged.
 */
package com.belvovan.library.app.utils;

import com.belvovan.library.app.SportsApplication;
import com.belvovan.library.app.dto.FollowDTO;
import com.belvovan.library.app.exception.ParseError;
import com.belvovan.library.app.parser.JacksonParser;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.type.TypeReference;

public class FollowUtils {
    private static String getFollowsString() {
        return SharedPrefUtil.get(SportsApplication.get()).getString("follows", null);
    }

    private static void saveFollowsString(String followsUpdated) {
        SharedPrefUtil.get(SportsApplication.get()).saveString("follows", followsUpdated);
    }

    /**
     * Returns null both when nothing is stored and when parsing fails, so callers cannot tell the
     * two apart.
     */
    public static List<FollowDTO> getFollowsObject() {
        try {
            String stringFollows = getFollowsString();
            if (stringFollows != null) {
                return JacksonParser.get().toList(stringFollows, new TypeReference<List<FollowDTO>>() {
                });
            } else {
                return null;
            }
        } catch (ParseError ignored) {
            return null;
        }
    }

    private static void saveFollowsObject(List<FollowDTO> follows) {
        try {
            String followsUpdated = JacksonParser.get().toJson(follows);
            saveFollowsString(followsUpdated);
        } catch (ParseError ignored) {
        }
    }

    public static boolean isFollowed(String normalizedTeamName) {
        return getFollowed(normalizedTeamName) != null;
    }

    public static FollowDTO getFollowed(String normalizedTeamName) {
        List<FollowDTO> follows = getFollowsObject();
        if (follows != null && follows.size() > 0) {
            for (int i = 0; i < follows.size(); i++) {
                if (follows.get(i).getNormalizedName().equals(normalizedTeamName)) {
                    return follows.get(i);
                }
            }
        }
        return null;
    }

    /**
     * There is no check for an existing follow with the same name, so adding one twice stores two
     * entries.
     */
    public static void addFollow(FollowDTO newFollow) {
        List<FollowDTO> follows = getFollowsObject();
        if (follows == null) {
            follows = new ArrayList<>();
        }

        follows.add(newFollow);
        saveFollowsObject(follows);
    }

    /**
     * Only the first match is removed, because setting i past the end stops the loop. Example: [a,
     * b, c] with name b leaves [a, c]. The list is saved even when nothing matched, and an empty
     * list is written when nothing was stored.
     */
    public static void removeFollow(String normalizedTeamName) {
        List<FollowDTO> follows = getFollowsObject();
        if (follows == null) {
            follows = new ArrayList<>();
        }

        for (int i = 0; i < follows.size(); i++) {
            if (follows.get(i).getNormalizedName().equals(normalizedTeamName)) {
                follows.remove(i);
                i = follows.size() + 1;
            }
        }

        saveFollowsObject(follows);
    }

    /**
     * Copies only the id onto every entry whose name matches; other fields of updatedFollow are
     * ignored. Nothing happens when no list is stored or it fails to parse.
     */
    public static void updateFollow(FollowDTO updatedFollow) {
        List<FollowDTO> follows = getFollowsObject();
        if (follows == null) {
            return;
        }
        for (int i = 0; i < follows.size(); i++) {
            if (follows.get(i).getNormalizedName().equals(updatedFollow.getNormalizedName())) {
                follows.get(i).setId(updatedFollow.getId());
            }
        }
        saveFollowsObject(follows);
    }
}
