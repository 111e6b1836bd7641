/*
 * Empty class that serves as the row type for CommDao.
 */
package com.hk.bravarex.db;

class Comm{

    public Comm(){

    }
}
