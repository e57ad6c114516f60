/*
 * Holds an FAQ reply: an int code and a list of problem–answer pairs, all read-only after parsing.
 */
package cn.edu.gartadex.jwtapp.bean;

import java.util.List;

/**
 * advice/getAllProblems 的整个响应（Gson）。code 为 1 时 data 是问题列表。
 */
public class CommonProblem {
    private int code;
    /**
     * Left null if the reply has no data array.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * 一条常见问题。
     */
    public static class DataBean {
        private String problem;
        private String answer;

        public String getProblem() {
            return problem;
        }

        public String getAnswer() {
            return answer;
        }
    }
}
