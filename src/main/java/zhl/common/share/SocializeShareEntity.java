package zhl.common.share;

import java.io.Serializable;

/**
 * A share setting from the server.
 */
public class SocializeShareEntity implements Serializable {
    /**
     * Field names match the server's JSON keys so Gson can fill them directly.
     */
    public int type;
    public String title;
    public String content;
    public String icon_url;
    public String share_url;
}
