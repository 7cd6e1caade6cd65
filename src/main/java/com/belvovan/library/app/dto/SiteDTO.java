package com.belvovan.library.app.dto;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * One way to show a menu entry. Unknown JSON fields are ignored. type is "calendar", "web",
 * "favorites" or "tabs"; url is read for "web", tournaments for the others.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SiteDTO implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    private String type;
    private String url;
    private TournamentDTO[] tournaments;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public TournamentDTO[] getTournaments() {
        return tournaments;
    }

    public void setTournaments(TournamentDTO[] tournaments) {
        this.tournaments = tournaments;
    }
}
