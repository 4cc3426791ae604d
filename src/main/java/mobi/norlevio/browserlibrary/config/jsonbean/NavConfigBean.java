package mobi.norlevio.browserlibrary.config.jsonbean;

import com.google.gson.annotations.SerializedName;
import com.melnovio.skjin.entity.info.BaseConfigBean;

public class NavConfigBean implements BaseConfigBean{

    /** 版本号*/
    @SerializedName("version")
    public Integer version = 0;
    @SerializedName("md5")
    public String md5 = "";
    /**大小*/
    @SerializedName("size")
    public Integer size = 0;

    @SerializedName("download_url")
    public String downloadurl = "";

    @Override
    public long getVersion() {
        return version;
    }

    @Override
    public boolean isValid() {
        return true;
    }


    @Override
    public String getUrl() {
        return downloadurl;
    }

    public String getMd5() {
        return md5;
    }

    public Integer getSize() {
        return size;
    }
}
