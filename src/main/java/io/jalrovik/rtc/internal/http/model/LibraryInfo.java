/*
 * Describes a downloadable library by id, version id, download URL and MD5 text, with getters,
 * setters and a toString that prints all four fields.
 */
package io.jalrovik.rtc.internal.http.model;

public class LibraryInfo {
    private String id;

    private String versionId;

    private String downloadUrl;

    /**
     * Expected MD5 as text. This class only stores it and performs no comparison against any file.
     */
    private String libraryMd5;

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getId() {
        return id;
    }

    public String getLibraryMd5() {
        return libraryMd5;
    }

    public String getVersionId() {
        return versionId;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLibraryMd5(String libraryMd5) {
        this.libraryMd5 = libraryMd5;
    }

    public void setVersionId(String versionId) {
        this.versionId = versionId;
    }

    @Override
    public String toString() {
        return "LibraryInfo{" +
                "id='" + id + '\'' +
                ", versionId='" + versionId + '\'' +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", libraryMd5='" + libraryMd5 + '\'' +
                '}';
    }
}
