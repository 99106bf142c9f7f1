package com.ibm.talent.jfst.config;

/**
 * Holds one grammar file from the cascade manifest and the cascade level to go to after it.
 */
public class CascadeInfo {
    
    /** Full file name */
    private String fileName;
    
    /** -1 means continue in order */
    private int nextCascadeLevel;
    
	static String getCopyright() {
		return "\n\n" + "(C) Copyright Sample Vendor 2007, 2010.\n\n"; //$NON-NLS-1$
	}

    public CascadeInfo() {}
    
    /**
     * ManifestReader uses this for a provisional entry whose level is -1 when its manifest line
     * has no arrow.
     */
    protected CascadeInfo(String fileName, int nextCascadeLevel) {
        this.fileName = fileName;
        this.nextCascadeLevel = nextCascadeLevel;
    }
    
    /**
     * Get full file name
     * @return Full file name
     */
    public String getFileName() {
        return fileName;
    }

    /**
     * @param fullFileName the fullFileName to set
     */
    public void setFileName(String fullFileName) {
        this.fileName = fullFileName;
    }

    /**
     * @return See the definition of nextCascadeLevel
     */
    public int getNextCascadeLevel() {
        return nextCascadeLevel;
    }

    /**
     * @param nextCascadeLevel the nextCascadeLevel to set
     */
    public void setNextCascadeLevel(int nextCascadeLevel) {
        this.nextCascadeLevel = nextCascadeLevel;
    }

}
