package com.veldario.gameplaza;

public class GamePlazaTypes
{
	/**
	 * Shared outer instance needed to create the inner classes, e.g.
	 * GamePlazaTypes.createUserInfo.new UserInfo().
	 */
	static public GamePlazaTypes createUserInfo = new GamePlazaTypes();
	
	public class GameAttribute{
		public int nKindID;  // 类型ID
		public long lClientVersion; // 游戏版本
		public String strGameName;      // 游戏名称
		public int nChairCount;       // 椅子数目
	}
	
	public class UserAttrib{
		public byte  cbCompanion;               ///用户关系
	}
	public class UserStatus
	{
		//用户状态
		public int nTableID;   					//桌子号码
		public int nChairID;   					//椅子号码
		public byte cbUserStatus;              //用户状态

		public int getPackSize()
		{
			// A fixed packed size, not derived from the fields. The Java fields alone take 9
			// bytes.
			return 5;
		}
	}
	public class MobileUserScore
	{
		//用户成绩
		public long lScore;						//用户分数
		public long lWinCount;					//胜利盘数
		public long lLostCount;					//失败盘数
		public long lDrawCount;					//和局盘数
		public long lFleeCount;					//逃跑盘数
		public long lExperience;				//用户经验

		public int getPackSize()
		{
			// A fixed packed size. The six long fields take 48 bytes in Java, so this is not
			// derived from them.
			return 28;
		}

	}

	//用户信息
	public class UserInfo
	{
		//用户属性
		public long lGameID;                   		 //游戏 I D
		public long lUserID;                   		 //用户 I D
		public int nFaceID;							 //头像索引
		public long lCustomID;						 //自定标识
		public byte cbGender;						     //用户性别

		//用户状态
		public int nTableID;   					//桌子号码
		public int nChairID;   					//椅子号码
		public byte cbUserStatus;              //用户状态

		//用户积分
		public long lScore;                     //用户分数
		public long lWinCount;                  //胜利盘数
		public long lLostCount;                 //失败盘数
		public long lDrawCount;                 //和局盘数
		public long lFleeCount;                 //逃跑盘数
		public long lExperience;                //用户经验

		//游戏信息
		public String strNickName = new String("");                 //用户昵称
		public byte cbMemberOrder;                          //会员等级
		//玩家财富
		public long lAllWin;
		public long lAllInvestment;						     //总投资额		
		public long lUserMedal;                              //用户奖牌
		//其他信息
		public int nLoveLiness;							//用户魅力
		public int nBindingMobile;						//手机绑定
	}
	
	public class UserAttribute{
		
		public long lUserRight;
		public long lMasterRight;
		public int nTableID;
		public int nChairID;
		public long lUserID;
	}
	
	public class ServerAttribute
	{
		public String strServerName;      // 服务器名字
	    public int nServerID;         // 服务器ID
	    public int nKindID;           // 名字ID
	    public int nChairCount;       // 椅子数目
	    public long lServerRule;			//服务器规则
	    public int nServerType;       // 服务器类型
	}


	public class TableStatus
	{
		public byte cbTableLock;		//锁定标志
		public byte cbPlayStatus;		//游戏标志
		public int getPackSize()
		{
			// Packed size, fixed at 2.
			return 2;
		}
	}
	
	public class UserInsureInfo
	{
		public int nServerID;    //标识
		public int nRevenueTake;		//税收比例(取款)
		public int nRevenueTransfer;	//税收比例(转账)
		public long lUserInsure;            //玩家银行财富
		public long lUserScore;			//用户分数
		public long lTransferPrerequisite;//游戏币转账最小额度
		public long lUserCheck;					//验证码
	}

}
