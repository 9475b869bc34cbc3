/*
 * Holds one health-knowledge item read from JSON, plus two client-only fields that Jackson
 * ignores: playProgress and proBit. The helpers treat duration as seconds.
 */
package dranodor.net.res.know;

import android.graphics.Bitmap;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DocKnowDateRes implements Serializable {
    public String docId;
    public String knowUrl;
    public String creatorType;
    public String knowTitle;
    public String id;
    public String modifierType;
    public String moduleName;
    public String description;
    public String modifierId;
    public String creatorId;
    public int duration;
    public String isRecommend;
    public int likes;
    public int readNum;
    public Date modifyTime;
    public Date createTime;
    @JsonIgnore
    public int playProgress;
    @JsonIgnore
    public Bitmap proBit;

    public String getDurationString(){
        // Formats duration as minutes'seconds'' with no zero padding, so 125 becomes "2'5''"; zero
        // or a negative value gives "0'00''".
        return duration<=0?"0'00''":(duration/60+"'"+duration%60+"''");
    }

    @JsonIgnore
    public double getProgress() {
        // Reads playProgress as a percentage of duration and returns milliseconds; with duration
        // 200 and progress 25 this gives 200 * 0.25 * 1000 = 50000.0.
        return playProgress==0?0:duration * (playProgress / 100.0)*1000;
    }
}
