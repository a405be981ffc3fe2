/*
 * Holds a version code, a version name and a content text, given together to the constructor and
 * then read or replaced through the getters and setters.
 */
package com.allatec.gojek.driver.retromodel;

public class VersionModel {

    /**
     * The underscores in the field names carry into the accessor names, such as getVersion_code.
     */
    private int version_code;
    private String version_name;
    private String content;

    public VersionModel(int version_code, String version_name, String content) {
        this.version_code = version_code;
        this.version_name = version_name;
        this.content = content;
    }

    public void setVersion_code(int version_code) {
        this.version_code = version_code;
    }

    public void setVersion_name(String version_name) {
        this.version_name = version_name;
    }


    public void setContent(String content) {
        this.content = content;
    }

    public int getVersion_code() {
        return version_code;
    }

    public String getVersion_name() {
        return version_name;
    }


    public String getContent() {
        return content;
    }
}
