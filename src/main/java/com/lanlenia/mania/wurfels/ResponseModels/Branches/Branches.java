/*
 * Gson model for a response holding a version string and a list of branch records, each read from
 * the JSON key named in its @SerializedName.
 */
package com.lanlenia.mania.wurfels.ResponseModels.Branches;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Branches {

    @SerializedName("version")
    @Expose
    private String version;
    @SerializedName("branch_record")
    @Expose
    private List<BranchRecord> branchRecord = null;

    /**
     * 
     * @return
     *     The version
     */
    public String getVersion() {
        return version;
    }

    /**
     * 
     * @param version
     *     The version
     */
    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * 
     * @return
     *     The branchRecord
     */
    public List<BranchRecord> getBranchRecord() {
        return branchRecord;
    }

    /**
     * 
     * @param branchRecord
     *     The branch_record
     */
    public void setBranchRecord(List<BranchRecord> branchRecord) {
        this.branchRecord = branchRecord;
    }

}
