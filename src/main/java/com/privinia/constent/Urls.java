/*
 * Holds the server endpoints that controllers post to, plus the multipart key used for image
 * uploads.
 */
package com.privinia.constent;

import com.privinia.app.Zubu;

public class Urls {

    public final static String GET_LAST_VERSION_URL = "http://203.0.113.10:8071/NUMYSQL/version/version_msg.xml";
    
    public final static String HOST = "http://203.0.113.10:8071/NUMYSQL";

    /**
     * Built once when the class loads, so it keeps whatever user id Zubu returned at that moment.
     */
    public final static String GET_share_URL = "http://203.0.113.10:8071/NUMYSQL/register/register.jsp?topId="+ Zubu.getSelf_UserId();

    public final static String Write_URL = "http://203.0.113.10:8071/NUMYSQL/appKu/write.do?";

    public final static String CHAXUN_URL = "http://203.0.113.10:8071/NUMYSQL/appKu/query.do?";

    public final static String UPLOAD_KEY = "upload";

}
