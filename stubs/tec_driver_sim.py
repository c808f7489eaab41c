#!/usr/bin/env python3
"""Stand-in for the TEC drivers on the RS485 bus and their bootloaders (not the real device).

It opens a pseudo-terminal, links it at a path that jSSC lists as a serial port (default
/dev/ttyUSB9; writing in /dev needs root) and answers the bus protocol that Fenster.TEC and the
two firmware dialogs speak, from a plain model of each driver's stored settings. Ends on Ctrl-C
or SIGTERM.

    python3 stubs/tec_driver_sim.py [--link PATH] [--ids 1,2] [--model TEC18-24] [--firmware V4.0.2]
"""
import argparse, os, select, signal, sys, time, tty

# PARAMS field of each set command, the name of its answer and the factor the window scales it by
SETTINGS = {
    'STV': (0, 'TEMP_SET', 100), 'SHC': (3, 'HEAT_C_LIMIT', 100), 'SCC': (4, 'COOL_C_LIMIT', 100),
    'SPF': (5, 'P_FACTOR', 100), 'SIF': (6, 'I_FACTOR', 100), 'SPT': (7, 'TEMP_OK_POS', 100),
    'SNT': (8, 'TEMP_OK_NEG', 100), 'SMI': (9, 'TEMP_MIN', 100), 'SMA': (10, 'TEMP_MAX', 100),
    'SAE': (11, 'AUTOENAB', 1), 'STI': (12, 'TEMP_INPUT', 1), 'SM1': (13, 'TEMP_1_MAX', 100),
    'STD': (14, 'TEMP_DELTA', 100), 'SSO': (15, 'SSO', 1), 'SM2': (16, 'TEMP_2_MAX', 100),
    'SM3': (17, 'TEMP_3_MAX', 100), 'SFS': (18, None, 1), 'SFD': (19, 'FAN_DELTA', 100),
    'SFT': (20, 'FAN_TEMP', 100), 'SFP': (21, 'FAN_POWER', 1), 'SC1': (22, 'TEMP_1_COEFF', 100),
    'SO1': (23, 'TEMP_1_OFFSET', 100), 'SC2': (24, 'TEMP_2_COEFF', 100),
    'SO2': (25, 'TEMP_2_OFFSET', 100), 'SX1': (26, None, 1), 'SX2': (27, None, 1),
    'SX3': (28, None, 1), 'SI1': (29, 'TEMP_OUT_1_MIN', 100), 'SA1': (30, 'TEMP_OUT_1_MAX', 100),
    'SI2': (31, 'TEMP_OUT_2_MIN', 100), 'SA2': (32, 'TEMP_OUT_2_MAX', 100),
    'SI3': (33, 'TEMP_OUT_3_MIN', 100), 'SA3': (34, 'TEMP_OUT_3_MAX', 100),
    'SEI': (35, 'ENABLE_INPUT', 1), 'SBE': (36, None, 1), 'SFC': (37, 'FAN_CPR', 1),
    'SDF': (46, 'D_FACTOR', 100), 'SAT': (47, 'AUTO_TIMEOUT', 1), 'SDZ': (48, 'DEADZONE', 100),
    'SSS': (49, 'SSS', 1), 'SSD': (50, 'SSD', 1),
}
# the 51 PARAMS fields after a factory reset (fields 38..45 are the buzzer mask bits 0..7)
DEFAULTS = [25, 0, 0, 2, 2, 1, 0.5, 1, 1, 0, 80, 0, 0, 60, 0, 1, 70, 0, 0, 5, 40, 50, 1, 0, 1, 0,
            0, 0, 0, 10, 50, 10, 50, 10, 50, 0, 0, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0.1, 0, 0.5, 2, 3]
SCALED = {index for index, _, scale in SETTINGS.values() if scale > 1}
LCD_DEFAULTS = ['T1', '1', '0', 'T2', '1', '1', 'T3', '2', '0', 'T4', '2', '1']
AMBIENT = 25.0


class Driver:
    def __init__(self, ident, model):
        self.id, self.model = ident, model
        self.reset()

    def reset(self):
        self.params = [float(v) if i in SCALED else v for i, v in enumerate(DEFAULTS)]
        if self.model.startswith('TEC06'):
            # a TEC06 has two sensors: object 1, sink 2, driver 2 (PARAMS fields 15, 49, 50)
            self.params[15], self.params[49], self.params[50] = 1, 2, 2
        self.lcd = list(LCD_DEFAULTS)
        self.enabled = False
        self.obj, self.sink, self.current = AMBIENT, AMBIENT, 0.0

    def step(self):
        """Moves the object temperature a fraction of the way to the target (to ambient while
        disabled); the current heats when positive and cools when negative."""
        p = self.params
        target = p[0] if self.enabled else AMBIENT
        self.current = 0.0
        if self.enabled:
            self.current = max(-p[4], min(p[3], (target - self.obj) * 0.5))
        self.obj += (target - self.obj) * 0.2
        self.sink = AMBIENT + abs(self.current) * 0.5

    def xsv(self):
        self.step()
        p, voltage = self.params, self.current * 1.5
        ok = p[0] - p[8] <= self.obj <= p[0] + p[7]
        f = [int(self.enabled), '%.2f' % p[0], 0, '%.2f' % self.obj, 0, '%.2f' % self.sink, 0,
             '%.2f' % (self.sink + 5), '%.2f' % self.current, '0.10', '%.2f' % (0.1 + voltage),
             int(self.current > 0), int(self.current < 0), int(ok), 0, 0, 0, 0,
             1200 if self.enabled else 0]
        return ','.join(str(x) for x in f)

    def answer(self, cmd, arg, model, firmware):
        """The answer line (without ID) to one command, or None for none."""
        p = self.params
        if cmd == 'GST':
            return 'ST=' + model
        if cmd == 'GFW':
            return 'FW=%s %s' % (model, firmware)
        if cmd == 'GPA':
            return 'PARAMS=' + ','.join(plain(v) for v in p)
        if cmd in ('GSX', 'GCX'):
            return ('XSV=' if cmd == 'GSX' else 'XCS=') + self.xsv()
        if cmd == 'GLC':
            return 'LCD_SET=' + ','.join(self.lcd)
        if cmd in ('SEN', 'SDI'):
            self.enabled = cmd == 'SEN'
            return 'STATUS=%d' % self.enabled
        if cmd == 'RST' and arg == '1':
            self.reset()
            return 'OK'
        if cmd == 'SBM':
            bit, value = arg.split(',')
            p[38 + int(bit)] = int(value)
            return 'OK'
        if cmd[:2] in ('SN', 'SS', 'SV') and cmd[2:] in ('1', '2', '3', '4'):
            self.lcd[(int(cmd[2]) - 1) * 3 + 'NSV'.index(cmd[1])] = arg
            return '%s=%s' % (cmd, arg)
        if cmd in SETTINGS and arg:
            index, name, scale = SETTINGS[cmd]
            p[index] = float(arg) / scale if scale > 1 else int(float(arg))
            return '%s=%s' % (name, plain(p[index])) if name else 'OK'
        return 'ERR=' + cmd


def plain(v):
    return '%.2f' % v if isinstance(v, float) else str(v)


class Bus:
    def __init__(self, fd, ids, model, firmware):
        self.fd, self.model, self.firmware = fd, model, firmware
        self.drivers = [Driver(i, model) for i in ids]
        self.mode, self.line, self.frame = 'normal', b'', False
        self.deadline, self.text, self.count = 0, b'', 0
        self.escape, self.pending_a5, self.block_size, self.in_block = False, 0, 128, False

    def write(self, data):
        os.write(self.fd, data)

    def receive(self, data):
        for b in data:
            if self.mode == 'normal':
                self.normal(b)
            elif self.mode == 'boot':
                self.boot(b)
            elif self.mode == 'tec':
                self.count += 1
                self.write(bytes([b]))
                self.deadline = time.time() + 1
            else:
                self.iet(b)

    def normal(self, b):
        if b == 0x7E:  # '~' starts and ends the binary reset frame, which is dropped
            self.frame = not self.frame
        elif self.frame:
            pass
        elif b == 0x0A:
            self.request(self.line.decode('latin-1').strip())
            self.line = b''
        else:
            self.line += bytes([b])

    def request(self, line):
        if not line:
            return
        words = line.split(' ', 2)
        if not (len(words[0]) == 2 and words[0].isdigit()):  # bare line: one device on the port
            if words[0] == 'RST':
                return self.bootloader()
            out = self.drivers[0].answer(words[0], '', self.model, self.firmware)
            return self.write((out + '\n').encode('latin-1'))
        ident, cmd = int(words[0]), (words[1] if len(words) > 1 else '')
        arg = words[2] if len(words) > 2 else ''
        if cmd == 'RST' and not arg:
            return self.bootloader()
        for d in [d for d in self.drivers if ident in (0, d.id)]:
            old = d.id
            if cmd == 'SID':
                d.id, out = int(arg), 'OK'
            else:
                out = d.answer(cmd, arg, self.model, self.firmware)
            self.write(('%02d %s\n' % (old, out)).encode('latin-1'))

    def bootloader(self):
        print('bootloader')
        self.mode, self.deadline, self.text, self.count = 'boot', time.time() + 3, b'', 0

    def boot(self, b):
        if b == 0xA6:  # TEC bootloader: echoes every byte from now on
            self.mode, self.count, self.deadline = 'tec', 0, time.time() + 1
            self.write(b'\xa6')
        else:
            self.iet(b)

    def iet(self, b):
        if self.pending_a5:
            self.pending_a5 = 0
            return self.iet_command(b)
        if b == 0xA5:
            self.pending_a5 = time.time() + 0.05
            return
        if self.in_block:
            return self.data_byte()
        self.text = (self.text + bytes([b]))[-7:]
        if self.text == b'Peda255':
            self.mode, self.deadline = 'iet', time.time() + 10
            self.write(b'\xa6')

    def iet_command(self, b):
        self.deadline = time.time() + 10
        if b in (0x25, 0x93) and self.in_block:
            self.data_byte()
        elif b == 0x00:
            self.write(bytes([0, 0, 2, 1, 0xAA]))  # revision 2.1
        elif b == 0x01:
            self.write(bytes([0, 0, self.block_size >> 8, self.block_size & 0xFF, 0xAA]))
        elif b == 0x04:
            self.in_block, self.count = True, 0
        elif b == 0x80:
            self.in_block = False
            self.write(b'\xaa')
        elif b == 0x05:
            print('firmware received: %d bytes' % self.count)
            self.mode = 'normal'

    def data_byte(self):
        self.count += 1
        if self.count % self.block_size == 0:
            self.write(b'\xa9')

    def tick(self):
        """Ends a lone 0xA5 (answered 0xAA) and a bootloader that has gone silent."""
        now = time.time()
        if self.pending_a5 and now > self.pending_a5:
            self.pending_a5 = 0
            self.write(b'\xaa')
        if self.mode != 'normal' and now > self.deadline:
            if self.mode == 'tec':
                print('firmware received: %d bytes' % self.count)
            self.mode, self.in_block = 'normal', False


def main():
    ap = argparse.ArgumentParser(description='Stand-in for TEC drivers on an RS485 bus')
    ap.add_argument('--link', default='/dev/ttyUSB9')
    ap.add_argument('--ids', default='1,2')
    ap.add_argument('--model', default='TEC18-24')
    ap.add_argument('--firmware', default='V4.0.2')
    a = ap.parse_args()
    master, slave = os.openpty()
    tty.setraw(slave)
    if os.path.lexists(a.link):
        os.remove(a.link)
    os.symlink(os.ttyname(slave), a.link)
    signal.signal(signal.SIGTERM, lambda *_: sys.exit(0))
    print(a.link, flush=True)
    bus = Bus(master, [int(i) for i in a.ids.split(',')], a.model, a.firmware)
    try:
        while True:
            if select.select([master], [], [], 0.02)[0]:
                bus.receive(os.read(master, 4096))
            bus.tick()
            sys.stdout.flush()
    finally:
        os.remove(a.link)


if __name__ == '__main__':
    main()
