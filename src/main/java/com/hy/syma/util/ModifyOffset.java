/*
 * Converts coordinates with two grid tables loaded by init; s2c and c2s refine an estimate by
 * bilinear interpolation and return the input object outside the grid.
 */
package com.hy.syma.util;

import java.io.InputStream;
import java.io.ObjectInputStream;

public class ModifyOffset {

	static double[] X=new double[66*60*75];
	static double[] Y=new double[66*60*75];

	/**
	 * Ints arrive interleaved X0, Y0, X1, Y1, each divided by 100000. Call before either
	 * conversion.
	 */
	public static void init(InputStream is) throws Exception{
		ObjectInputStream dis=new ObjectInputStream(is);
		int count=0;
		try{
			while(dis.available()>0){
				if((count&1)==1)Y[(count-1)>>1]=dis.readInt()/100000.0; else X[count>>1]=dis.readInt()/100000.0;
				count++;
			}
		}finally{
			dis.close();
		}
	}

	public static PointDouble s2c(PointDouble p){
		double x=p.x,y=p.y;
		for(int i=10;i>0;i--){
			// 超出网格范围时返回原坐标
			if(x<71.9989||x>137.8998||y<9.9997||y>54.8996)
				return p;
			// Cells are 0.1 wide from 72.0 and 10.0, with rows 660 apart; x 72.05 gives column 0
			// with dx about 0.5.
			int lx=(int)((x-72.0)*10),ly=(int)((y-10.0)*10);
			double dx=((x-72.0)-lx*0.1)*10,dy=((y-10.0)-ly*0.1)*10;
			// 四个相邻网格点的双线性插值权重
			double w00=(1-dx)*(1-dy),w10=(1-dy)*dx,w11=dx*dy,w01=(1-dx)*dy;
			int idx=lx+ly*660;
			// Each of ten passes sets x to the mean of p.x and the value interpolated at x; c2s
			// instead moves x by half of p.x minus that value.
			x=p.x+x+X[idx]*w00+X[idx+1]*w10+X[idx+660+1]*w11+X[idx+660]*w01-x;
			x/=2;
			y=p.y+y+w00*Y[idx]+w10*Y[idx+1]+w11*Y[idx+660+1]+w01*Y[idx+660]-y;
			y/=2;
		}
		return new PointDouble(x,y);
	}

	public static PointDouble c2s(PointDouble p){
		double x=p.x,y=p.y;
		for(int i=10;i>0;i--){
			// 超出网格范围时返回原坐标
			if(x<71.9989||x>137.8998||y<9.9997||y>54.8996)
				return p;
			int lx=(int)((x-72.0)*10),ly=(int)((y-10.0)*10);
			double dx=((x-72.0)-lx*0.1)*10,dy=((y-10.0)-ly*0.1)*10;
			// 四个相邻网格点的双线性插值权重
			double w00=(1-dx)*(1-dy),w10=(1-dy)*dx,w11=dx*dy,w01=(1-dx)*dy;
			int idx=lx+ly*660;
			x=p.x+x-X[idx]*w00-X[idx+1]*w10-X[idx+660+1]*w11-X[idx+660]*w01+x;
			x/=2;
			y=p.y+y-w00*Y[idx]-w10*Y[idx+1]-w11*Y[idx+660+1]-w01*Y[idx+660]+y;
			y/=2;
		}
		return new PointDouble(x,y);
	}
}
