/*
 * Carries four int counters about invitations, shares and money as a Serializable bean. Each is
 * read and written only through its own getter and setter pair, with no checks on the values.
 */
package com.galvono.code.Model;

import java.io.Serializable;

public class ApprenticeModel implements Serializable{

   private int activnum;//用户收徒个数
   private int invitecode;//收徒时候的可获得积分
   private int invitenum;//分享次数
  private int money;//获取的总的人民币

    public int getActivnum() {
        return activnum;
    }

    public void setActivnum(int activnum) {
        this.activnum = activnum;
    }

    public int getInvitecode() {
        return invitecode;
    }

    public void setInvitecode(int invitecode) {
        this.invitecode = invitecode;
    }

    public int getInvitenum() {
        return invitenum;
    }

    public void setInvitenum(int invitenum) {
        this.invitenum = invitenum;
    }

    public int getMoney() {
        return money;
    }

    /**
     * Stores the value as given: negative amounts are accepted, and because the field is an int
     * there is no fractional part.
     */
    public void setMoney(int money) {
        this.money = money;
    }
}
