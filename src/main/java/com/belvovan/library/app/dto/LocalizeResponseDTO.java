/*
 * Wraps the array of localized item DTOs found under the JSON key strings; other keys are ignored,
 * and the array stays null when absent.
 */
package com.belvovan.library.app.dto;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LocalizeResponseDTO implements Serializable {
    private static final long serialVersionUID = 1L;

    private LocalizeItemDTO[] strings;

    public LocalizeItemDTO[] getStrings() {
        return strings;
    }

    public void setStrings(LocalizeItemDTO[] strings) {
        this.strings = strings;
    }
}
