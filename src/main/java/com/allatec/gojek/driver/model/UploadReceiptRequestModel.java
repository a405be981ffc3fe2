/*
 * Request body for a receipt upload, sending the file extension under extension and the file
 * content as a string under encoded_file.
 */
package com.allatec.gojek.driver.model;

import com.google.gson.annotations.SerializedName;

public class UploadReceiptRequestModel {
    @SerializedName("extension")
    public String extension;

    @SerializedName("encoded_file")
    public String encodedFile;

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getEncodedFile() {
        return encodedFile;
    }

    public void setEncodedFile(String encodedFile) {
        this.encodedFile = encodedFile;
    }

    /**
     * The only constructor, so both values must be supplied up front; the setters can replace them
     * later.
     */
    public UploadReceiptRequestModel(String extension, String encodedFile) {
        this.extension = extension;
        this.encodedFile = encodedFile;
    }
}
