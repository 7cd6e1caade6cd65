package com.belvovan.library.app.dto;

/**
 * The parts of an organizer email, filled by FootballUtils.getIdParsed. Parts it could not read
 * stay null.
 */
public class IdParsedDTO {

    private String id;
    private String name;
    private String metadata;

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

    public String getMetadata() {
        return metadata;
    }

    public void setMetadata(String metadata) {
        this.metadata = metadata;
    }
}
