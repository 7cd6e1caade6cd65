/*
 * Describes one followed item, looked up by its normalized name, with an id, display names,
 * metadata text and a repeat flag. Jackson deserializes it and ignores unknown keys.
 */
package com.belvovan.library.app.dto;

import com.belvovan.library.app.SportsApplication;
import com.belvovan.library.app.utils.SharedPrefUtil;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FollowDTO implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String normalizedName;
    private String nameWithAccent;
    private String metadata;
    private boolean teamRepeated;
    /**
     * The sport is read from the client_sport preference, defaulting to 101, when the object is
     * created. There is no setter, so a sport value in JSON doesn't replace it, and later
     * preference changes don't reach existing instances.
     */
    private int sport = SharedPrefUtil.get(SportsApplication.get()).getInt("client_sport", 101);

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNormalizedName() {
        return normalizedName;
    }

    public void setNormalizedName(String normalizedName) {
        this.normalizedName = normalizedName;
    }

    public String getNameWithAccent() {
        return nameWithAccent;
    }

    public void setNameWithAccent(String nameWithAccent) {
        this.nameWithAccent = nameWithAccent;
    }

    public String getMetadata() {
        return metadata;
    }

    public void setMetadata(String metadata) {
        this.metadata = metadata;
    }

    public boolean isTeamRepeated() {
        return teamRepeated;
    }

    public void setTeamRepeated(boolean teamRepeated) {
        this.teamRepeated = teamRepeated;
    }

    public int getSport() {
        return sport;
    }
}
