/*
 * Bean for user_exports entries, with exported and export_date strings reached through getters and
 * setters. Its key constants match the field names exactly.
 */
package com.ellezo.salt.account.data;

public class UserExports {

    public static final String TABLE = "user_exports";

    public static final String EXPORTED = "exported";
    public static final String EXPORTED_DATE = "export_date";

    private String exported;
    private String export_date;

    public UserExports() {
    }

    public String getExport_date() {
        return export_date;
    }

    public String getExported() {
        return exported;
    }

    public void setExport_date(String export_date) {
        this.export_date = export_date;
    }

    public void setExported(String exported) {
        this.exported = exported;
    }

    public UserExports(String exported, String export_date) {
        this.exported = exported;
        this.export_date = export_date;
    }
}
