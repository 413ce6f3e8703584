package com.telrozo.latife;

/**
 * Values every screen reads in its field initializers: the database file, the server folder
 * (adres + vname + "/" + poshe + file), the version code and the text of the latest changes.
 */
public class Globals {
    public String dbname = "database_821.db";
    public String vname = "821";
    public String vcode = "821";
    public String poshe = "";
    public String taghirat1 = "";
}
