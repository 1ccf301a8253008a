// Stand-in for the Geshang push server (netty, Java-serialized push messages of travel.netty.module): passengers
// connect and register with their uid (RegisterMsg.clientId); a PING is answered with a PONG; every other message a
// passenger sends (ORDER_CANCEL …) is meant for the driver's app, another program, and is kept in received() for the
// driver side to read. The driver side (backend.TravelApi) sends its messages to a passenger with send(uid, msg).
// Started in-process by tests and the start on a free 127.0.0.1 port (AppConstant.TCP_ip / TCP_port point at it).
package backend;

import com.selvotor.geshang_and.travel.netty.module.BaseMsg;
import com.selvotor.geshang_and.travel.netty.module.MsgType;
import com.selvotor.geshang_and.travel.netty.module.PongMsg;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.codec.serialization.ClassResolvers;
import io.netty.handler.codec.serialization.ObjectDecoder;
import io.netty.handler.codec.serialization.ObjectEncoder;

public class PushServer {

    private final EventLoopGroup group = new NioEventLoopGroup(2);
    private final Map<String, Channel> passengers = new ConcurrentHashMap<>();   // uid -> 连接
    private final List<BaseMsg> received = new ArrayList<>();
    private Channel server;

    /** 在 127.0.0.1:port（0 为空闲端口）上启动，并交给该后端的专车区（司机端经它推送） */
    public static PushServer start(Backend backend, int port) {
        PushServer push = new PushServer();
        ServerBootstrap bootstrap = new ServerBootstrap()
                .group(push.group)
                .channel(NioServerSocketChannel.class)
                .childHandler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) {
                        ch.pipeline().addLast(new ObjectEncoder());
                        ch.pipeline().addLast(new ObjectDecoder(ClassResolvers.cacheDisabled(PushServer.class.getClassLoader())));
                        ch.pipeline().addLast(push.new Handler());
                    }
                });
        try {
            push.server = bootstrap.bind("127.0.0.1", port).sync().channel();
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        TravelApi.of(backend).push = push;
        return push;
    }

    public int port() {
        return ((InetSocketAddress) server.localAddress()).getPort();
    }

    public void stop() {
        server.close();
        group.shutdownGracefully();
    }

    /** 该乘客已连上并注册 */
    public boolean isOnline(String uid) {
        Channel ch = uid == null ? null : passengers.get(uid);
        return ch != null && ch.isActive();
    }

    /** 推给乘客；不在线时丢掉（与真实推送一样），返回是否送出 */
    public boolean send(String uid, BaseMsg msg) {
        Channel ch = uid == null ? null : passengers.get(uid);
        if (ch == null || !ch.isActive()) {
            return false;
        }
        msg.setClientId(uid);
        ch.writeAndFlush(msg);
        return true;
    }

    /** 乘客发给司机端的消息（取消订单等），按到达顺序 */
    public synchronized List<BaseMsg> received() {
        return new ArrayList<>(received);
    }

    private class Handler extends SimpleChannelInboundHandler<BaseMsg> {

        @Override
        protected void channelRead0(ChannelHandlerContext ctx, BaseMsg msg) {
            if (msg.getType() == MsgType.REGISTER) {
                if (msg.getClientId() != null) {
                    passengers.put(msg.getClientId(), ctx.channel());
                }
            } else if (msg.getType() == MsgType.PING) {
                ctx.writeAndFlush(new PongMsg());
            } else if (msg.getType() != MsgType.PONG) {
                synchronized (PushServer.this) {
                    received.add(msg);
                }
            }
        }

        @Override
        public void channelInactive(ChannelHandlerContext ctx) throws Exception {
            passengers.values().remove(ctx.channel());
            super.channelInactive(ctx);
        }

        @Override
        public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
            ctx.close();
        }
    }
}
