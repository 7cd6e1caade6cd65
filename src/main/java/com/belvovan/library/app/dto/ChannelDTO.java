package com.belvovan.library.app.dto;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * An entry of the config's extraChannels. Nothing reads its fields; unknown JSON fields are
 * ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ChannelDTO implements Serializable {
    private static final long serialVersionUID = 1L;
}
