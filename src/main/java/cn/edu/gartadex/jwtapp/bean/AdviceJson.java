/*
 * Write-only: setters fill the subject and content, and a serializer reads the fields by
 * reflection.
 */
package cn.edu.gartadex.jwtapp.bean;

/**
 * 意见反馈请求体（advice/addAdvice）。
 */
public class AdviceJson {
    private String subject; // 标题
    private String content; // 内容

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
