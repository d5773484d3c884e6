/*
 * Wraps the ticket list of an order together with a count and a game code. Nothing ties count to
 * list.size(): each is set on its own, so the two can differ.
 */
package com.solrinex.cn87.business.bean;

import java.util.List;

/**
 * The tickets of an order.
 */
public class DataOrderTicketRoot {
    private int count;
    private int game;
    private List<DataOrderTicket> list;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getGame() {
        return game;
    }

    public void setGame(int game) {
        this.game = game;
    }

    public List<DataOrderTicket> getList() {
        return list;
    }

    public void setList(List<DataOrderTicket> list) {
        this.list = list;
    }
}
