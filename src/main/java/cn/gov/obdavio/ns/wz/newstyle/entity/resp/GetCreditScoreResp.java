/*
 * Holds only the score from the reply, which reads 0 until set.
 */
package cn.gov.obdavio.ns.wz.newstyle.entity.resp;

/**
 * Reply of getcreditscore.
 */
public class GetCreditScoreResp {
    private int score;

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
