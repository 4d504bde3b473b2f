// Stand-in for the Lanlavo printer SDK's factory test parameters (com.lanlavo.sdk.client.testtool.model.TestParams).

package com.lanlavo.sdk.client.testtool.model;

public class TestParams {
    private int ft_type;
    private int ft_mode;

    public int getFt_type() {
        return ft_type;
    }

    public void setFt_type(int ft_type) {
        this.ft_type = ft_type;
    }

    public int getFt_mode() {
        return ft_mode;
    }

    public void setFt_mode(int ft_mode) {
        this.ft_mode = ft_mode;
    }
}
