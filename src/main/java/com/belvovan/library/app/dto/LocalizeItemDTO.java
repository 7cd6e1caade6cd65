/*
 * Jackson fills both fields through the setters, and either stays null when its JSON field is
 * absent. Being Serializable, an item can be put in a Bundle as it is.
 */
package com.belvovan.library.app.dto;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * One translated string. Unknown JSON fields are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LocalizeItemDTO implements Serializable {
    private static final long serialVersionUID = 1L;

    private String original;
    private String translated;

    public String getOriginal() {
        return original;
    }

    public void setOriginal(String original) {
        this.original = original;
    }

    public String getTranslated() {
        return translated;
    }

    public void setTranslated(String translated) {
        this.translated = translated;
    }
}
