package com.belvovan.library.app.dto;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Unknown JSON fields are ignored. lang is a language code such as "es".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LocalizeDTO implements Serializable {
    private static final long serialVersionUID = 1L;

    private String lang;

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }
}
