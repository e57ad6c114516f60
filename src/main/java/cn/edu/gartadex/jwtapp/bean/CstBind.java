package cn.edu.gartadex.jwtapp.bean;

/**
 * Holds a printno and its psw as plain strings. Neither setter checks the value it is given.
 */
public class CstBind {

    private String printno;

    public String getPrintno() {
        return printno;
    }

    public void setPrintno(String printno) {
        this.printno = printno;
    }

    public String getPsw() {
        return psw;
    }

    public void setPsw(String psw) {
        this.psw = psw;
    }

    private String psw;

}
