/*
 * One menu entry: its name plus an array of site DTOs, mapped from JSON by Jackson with unknown
 * keys ignored; sites stays null when the key is absent.
 */
package com.belvovan.library.app.dto;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MenuDTO implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    private SiteDTO[] sites;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public SiteDTO[] getSites() {
        return sites;
    }

    public void setSites(SiteDTO[] sites) {
        this.sites = sites;
    }
}
