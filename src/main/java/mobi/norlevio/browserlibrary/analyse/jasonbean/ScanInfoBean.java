package mobi.norlevio.browserlibrary.analyse.jasonbean;

import com.melnovio.skjin.entity.info.AppInfo;

import java.util.ArrayList;
import java.util.List;

public class ScanInfoBean {


    private String type;

    private String scanTime;
    private int scanFinish;
    private int isFirstScan;
    private int fileNum;
    private int virusNum;
    private List<VirusInfo> virusInfos;


    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getScanTime() {
        return scanTime;
    }

    public void setScanTime(String scanTime) {
        this.scanTime = scanTime;
    }

    public int getScanFinish() {
        return scanFinish;
    }

    public void setScanFinish(int scanFinish) {
        this.scanFinish = scanFinish;
    }

    public int getIsFirstScan() {
        return isFirstScan;
    }

    public void setIsFirstScan(int isFirstScan) {
        this.isFirstScan = isFirstScan;
    }

    public int getFileNum() {
        return fileNum;
    }

    public void setFileNum(int fileNum) {
        this.fileNum = fileNum;
    }

    public int getVirusNum() {
        return virusNum;
    }

    public void setVirusNum(int virusNum) {
        this.virusNum = virusNum;
    }

    public List<VirusInfo> getVirusInfos() {
        return virusInfos;
    }

    public void setVirusInfos(List<AppInfo> virusAppInfos) {
        virusInfos=new ArrayList<>();
        if (null!=virusAppInfos){
            for (AppInfo appInfo: virusAppInfos) {
                virusInfos.add(new VirusInfo(appInfo.getPackageName(),appInfo.getAppMd5()));
            }
        }
    }

    public class VirusInfo{
        private String pkgName;
        private String md5;
        public VirusInfo(String pkgName, String md5){
            this.pkgName=pkgName;
            this.md5=md5;
        }
        public String getPkgName() {
            return pkgName;
        }

        public void setPkgName(String pkgName) {
            this.pkgName = pkgName;
        }

        public String getMd5() {
            return md5;
        }

        public void setMd5(String md5) {
            this.md5 = md5;
        }
    }


}
