package cn.edu.gartadex.jwtapp.bean;

/**
 * Holds a codeId and an idNum as plain strings. Both stay null until set.
 */
public class BindPar {

    private String codeId;

    public String getCodeId() {
        return codeId;
    }

    public void setCodeId(String codeId) {
        this.codeId = codeId;
    }

    private String idNum;

    public String getIdNum() {
        return idNum;
    }

    public void setIdNum(String idNum) {
        this.idNum = idNum;
    }
}
