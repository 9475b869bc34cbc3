package lorrizo.net.res.hos;

import java.io.Serializable;

/**
 * A hospital card (患者信息): its number and the hospital's name.
 */
public class Hzxx implements Serializable {
    public String kh;//卡号
    public String yymc;//医院名称
}
